/*
 * Fragment base over MQFragment whose getBaseActivity casts the host activity, which must
 * therefore be a BaseActivity.
 */
package com.mimevan.shufa.fragment;

import com.mimevan.shufa.ui.activity.BaseActivity;

import m.query.main.MQFragment;

public abstract class BaseFragment extends MQFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
