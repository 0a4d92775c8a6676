/*
 * Screen with only a static open, which starts it from a BaseActivity with the fade transition.
 */
package com.mimevan.shufa.ui.activity;

import android.content.Intent;

public class CoinRechargeActivity extends BaseActivity {

    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(new Intent(activity, CoinRechargeActivity.class));
    }
}
