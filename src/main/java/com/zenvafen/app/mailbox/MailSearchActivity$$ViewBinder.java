/*
 * Looks up five views of the search screen and stores them in MailSearchActivity fields,
 * installing no click listeners; unbind nulls the same five fields.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvafen.app.R;

/**
 * Binds the annotated MailSearchActivity fields.
 */
public class MailSearchActivity$$ViewBinder<T extends MailSearchActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Two fields here are not named after their ids: etSearch fills clearableEditText and
        // toolbar_tab fills tabLayout. Renaming either the id or the field means editing both the
        // lookup and the quoted description used in the missing-view error.
        view = finder.findRequiredView(source, R.id.etSearch, "field 'clearableEditText'");
        target.clearableEditText = finder.castView(view, R.id.etSearch, "field 'clearableEditText'");
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.toolbar_tab, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.toolbar_tab, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    }

    @Override
    public void unbind(T target) {
        target.clearableEditText = null;
        target.ivBack = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.btnOk = null;
    }
}
