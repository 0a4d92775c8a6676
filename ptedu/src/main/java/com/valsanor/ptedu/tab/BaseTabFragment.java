/*
 * Marks the fragments used as tabs; it adds nothing to BaseFragment.
 */
package com.valsanor.ptedu.tab;

public abstract class BaseTabFragment extends BaseFragment {
}
