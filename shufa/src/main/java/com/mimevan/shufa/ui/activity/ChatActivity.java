/*
 * Screen with only a static open, which starts it from a BaseActivity with the fade.
 */
package com.mimevan.shufa.ui.activity;

import android.content.Intent;

public class ChatActivity extends BaseActivity {

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(new Intent(activity, ChatActivity.class));
    }
}
