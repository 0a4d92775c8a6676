/*
 * Builds every screen on activity_base: onCreate sets that layout, makes the nav back button
 * finish the screen and titles the nav bar with getTitle, with back shown. Subclasses must call
 * super.onCreate before looking up views of that layout. They may call showNavBar again to retitle
 * or hide back. NavBar toggles v_nav_shadow in the same layout.
 */
package com.mimevan.shufa.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimevan.shufa.R;

import m.query.main.MQActivity;

/**
 * Every screen: the nav bar over its content. A plain screen shows its manifest label as the nav bar title.
 */
public class BaseActivity extends MQActivity {

    final NavBar navBar = new NavBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        findViewById(R.id.tv_nav_back).setOnClickListener(v -> finish());
        showNavBar(String.valueOf(getTitle()), true);
    }

    public void showNavBar(String title, boolean back) {
        ((TextView) findViewById(R.id.tv_nav_title)).setText(title);
        findViewById(R.id.tv_nav_back).setVisibility(back ? View.VISIBLE : View.GONE);
    }

    public NavBar getNavBar() {
        return navBar;
    }

    /**
     * Every screen's static open goes through here, so all of them fade in and out instead of
     * using the default transition.
     */
    public void startActivityAnimate(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public class NavBar {

        public void showShadow() {
            findViewById(R.id.v_nav_shadow).setVisibility(View.VISIBLE);
        }

        public void hideShadow() {
            findViewById(R.id.v_nav_shadow).setVisibility(View.GONE);
        }
    }
}
