/*
 * Hosts three tab pages in fl_content under the base screen and switches them from the tab bar.
 * onCreate binds the first three children of ll_tabs to select by index, so their order must match
 * pages, then opens page 0. select hides the current page and shows the chosen one, adding it on
 * first use, so each fragment instance lives on after its first visit.
 */
package com.mimevan.shufa.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.shufa.R;
import com.mimevan.shufa.fragment.HomeFragment;
import com.mimevan.shufa.fragment.MyTabFragment;
import com.mimevan.shufa.fragment.TipsFragment;
import com.mimevan.shufa.ui.activity.BaseActivity;

/**
 * The launcher: the nav bar, the tab pages and the bottom tab bar that switches them.
 */
public class MainActivity extends BaseActivity {

    final Fragment[] pages = {new HomeFragment(), new TipsFragment(), new MyTabFragment()};
    /**
     * Index of the shown page, or -1 before the first select so that nothing is hidden then.
     */
    int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ll_tabs is only found after super.onCreate has set the base layout.
        ViewGroup tabs = findViewById(R.id.ll_tabs);
        tabs.setVisibility(View.VISIBLE);
        for (int i = 0; i < pages.length; i++) {
            int page = i;
            tabs.getChildAt(i).setOnClickListener(v -> select(page));
        }
        select(0);
    }

    void select(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(pages[current]);
        }
        if (pages[page].isAdded()) {
            transaction.show(pages[page]);
        } else {
            transaction.add(R.id.fl_content, pages[page]);
        }
        // commitNow applies the change before current and the tab selection move on.
        transaction.commitNow();
        current = page;
        ViewGroup tabs = findViewById(R.id.ll_tabs);
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i).setSelected(i == page);
        }
    }
}
