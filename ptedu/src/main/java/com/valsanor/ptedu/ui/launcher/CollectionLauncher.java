/*
 * Opens the plain PageActivity with its fixed title from any BaseActivity.
 */
package com.valsanor.ptedu.ui.launcher;

import com.valsanor.ptedu.ui.BaseActivity;

public class CollectionLauncher {

    public static void launch(BaseActivity activity) {
        PageActivity.open(activity, "我的收藏");
    }
}
