/*
 * Stores the picked-contacts dialog's back arrow, title, OK button and list in the dialog's
 * fields. Taps on back and OK both go to its click(View). Each lookup is required, so a missing id
 * fails inside bind. unbind nulls the same four fields.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the picked-contacts dialog; back and OK call click().
 */
public class DelSelectedLinkManDialog$$ViewBinder<T extends DelSelectedLinkManDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The debouncing listener ignores taps until the main thread runs its next posted task, so
        // a double tap on back reaches click() once.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        // OK shares click(View) with back. The view passed in is what tells them apart.
        view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
        target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The title and list are bound without listeners. Removal taps are handled per row by the
        // list's adapter.
        view = finder.findRequiredView(source, R.id.lvSelected, "field 'lvSelected'");
        target.lvSelected = finder.castView(view, R.id.lvSelected, "field 'lvSelected'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the four fields bind set, so the dialog keeps no views after unbind.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvOk = null;
        target.lvSelected = null;
    }
}
