/*
 * Gives fragments typed access to their host, which must be a BaseActivity or the cast fails.
 */
package com.valsanor.ptedu.tab;

import com.valsanor.ptedu.ui.BaseActivity;

import m.query.main.MQFragment;

public abstract class BaseFragment extends MQFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
