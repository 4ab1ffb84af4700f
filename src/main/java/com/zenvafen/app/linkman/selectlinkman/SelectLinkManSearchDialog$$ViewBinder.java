/*
 * Stores the contact picker's search dialog views in the dialog's fields: back, OK, the search
 * field, the result list and the empty image. Taps on back and OK go to its click(View). Every
 * lookup is required, so a layout without any of the five ids fails inside bind. unbind clears all
 * five fields.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the picker search dialog; back and OK call click().
 */
public class SelectLinkManSearchDialog$$ViewBinder<T extends SelectLinkManSearchDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Debounced, so taps that land before the main thread's next posted task are ignored and a
        // double tap on back calls click() once.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // OK uses the same click(View) as back, so click must branch on the view it receives.
        view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
        target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The search field, result list and empty image get no listeners here. Any typing or row
        // handling is set up by the dialog itself.
        view = finder.findRequiredView(source, R.id.mClearEditText, "field 'mClearEditText'");
        target.mClearEditText = finder.castView(view, R.id.mClearEditText, "field 'mClearEditText'");
        view = finder.findRequiredView(source, R.id.lvSearchLinkMan, "field 'lvSearchLinkMan'");
        target.lvSearchLinkMan = finder.castView(view, R.id.lvSearchLinkMan, "field 'lvSearchLinkMan'");
        view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field, so no view stays referenced after unbind.
        target.ivBack = null;
        target.tvOk = null;
        target.mClearEditText = null;
        target.lvSearchLinkMan = null;
        target.ivNoData = null;
    }
}
