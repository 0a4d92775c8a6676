/*
 * Screen that UserManager.checkLogin starts with the fade, through its static open, when no token
 * is stored.
 */
package com.mimevan.shufa.ui.activity;

import android.content.Intent;

public class LoginActivity extends BaseActivity {

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(new Intent(activity, LoginActivity.class));
    }
}
