/*
 * Sets up the personal-center tab. onInit shows a titled nav bar without a shadow and places a new
 * child fragment in fl_main, and onUserVisible applies the nav bar again when the tab becomes
 * visible.
 */
package com.valsanor.ptedu.tab;

import android.support.v4.app.FragmentTransaction;

import com.valsanor.ptedu.R;

import m.query.main.MQElement;

public class MyTabFragment extends BaseFragment {

    void showMyNavBar() {
        getBaseActivity().showNavBar("个人中心", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_my;
    }

    @Override
    public void onInit(MQElement element) {
        showMyNavBar();

        // The user center content lives in a UserCenterFragment placed into fl_main through the
        // child fragment manager.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction.replace(R.id.fl_main, new UserCenterFragment());
        transaction.commit();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The nav bar belongs to the activity, so this tab sets its title and hidden shadow again
        // here rather than only in onInit.
        showMyNavBar();
    }
}
