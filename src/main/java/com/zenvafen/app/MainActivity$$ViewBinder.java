/*
 * Fills MainActivity's view pager and tab bar fields from the inflated layout, and sets them back
 * to null on unbind.
 */
package com.zenvafen.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * ButterKnife binder for MainActivity: the pager and the bottom tab bar.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent, and the quoted field name labels that
        // failure.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
        // Dropping both references lets the views be released.
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
