/*
 * Opens the plain PageActivity with its fixed title, using $'s context, which must be a
 * BaseActivity.
 */
package com.valsanor.ptedu.ui.launcher;

import com.valsanor.ptedu.ui.BaseActivity;

import m.query.main.MQManager;

public class DeleteUserLauncher {

    public static void open(MQManager $) {
        PageActivity.open((BaseActivity) $.getContext(), "注销账号");
    }
}
