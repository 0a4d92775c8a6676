/*
 * Screen whose open takes an MQManager and casts its context to BaseActivity, which must hold,
 * before starting itself with the fade.
 */
package com.mimevan.shufa.ui.activity;

import android.content.Intent;

import m.query.main.MQManager;

public class DeleteAccountActivity extends BaseActivity {

    public static void open(MQManager $) {
        BaseActivity activity = (BaseActivity) $.getContext();
        activity.startActivityAnimate(new Intent(activity, DeleteAccountActivity.class));
    }
}
