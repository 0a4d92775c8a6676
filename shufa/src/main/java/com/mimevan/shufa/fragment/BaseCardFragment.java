/*
 * Empty abstract base that adds nothing to BaseFragment, for subclasses to extend.
 */
package com.mimevan.shufa.fragment;

public abstract class BaseCardFragment extends BaseFragment {
}
