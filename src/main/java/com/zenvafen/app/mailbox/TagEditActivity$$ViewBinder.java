/*
 * Attaches TagEditActivity to its layout by storing five views in fields. The back and confirm
 * controls forward their taps to click(View), which tells them apart by id; the name field and
 * color grid are only referenced. unbind resets those five fields to null.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated TagEditActivity fields and wires the @OnClick ids to click().
 */
public class TagEditActivity$$ViewBinder<T extends TagEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. A layout lacking any of the five ids, or holding a different view
     * type under one, makes binding throw with the quoted description.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvTitle gets no listener, so taps on it never reach click().
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'click'");
        target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = finder.castView(view, R.id.etName, "field 'etName'");
        view = finder.findRequiredView(source, R.id.gvColor, "field 'gvColor'");
        target.gvColor = finder.castView(view, R.id.gvColor, "field 'gvColor'");
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvOk = null;
        target.etName = null;
        target.gvColor = null;
    }
}
