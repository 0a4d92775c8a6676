/*
 * Carries the launcher's title in the intent extra title and makes it the activity title, which
 * BaseActivity then shows in the nav bar.
 */
package com.valsanor.ptedu.ui.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.valsanor.ptedu.ui.BaseActivity;

/**
 * The plain screen that the launchers open, with the title they give in the nav bar.
 */
public class PageActivity extends BaseActivity {

    public static void open(BaseActivity activity, String title) {
        activity.startActivityAnimate(new Intent(activity, PageActivity.class).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because BaseActivity reads getTitle there.
        setTitle(getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }
}
