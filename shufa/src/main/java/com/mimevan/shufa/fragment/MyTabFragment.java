/*
 * A tab page that puts a MyFragment into its fl_main container once, on init, and sets the
 * activity's nav bar title and hides its shadow both on init and whenever the tab shows.
 */
package com.mimevan.shufa.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.shufa.R;

import m.query.main.MQElement;

public class MyTabFragment extends BaseFragment {

    void updateNavBar() {
        getBaseActivity().showNavBar("个人中心", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onInit(MQElement e) {
        updateNavBar();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, new MyFragment());
        transaction.commit();

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // This runs again here because the nav bar belongs to the activity, not to this page.
        updateNavBar();
    }
}
