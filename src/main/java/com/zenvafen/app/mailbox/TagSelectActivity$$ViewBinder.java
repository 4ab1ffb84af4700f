/*
 * Binds seven views of TagSelectActivity to its fields. Taps on four of them (back, edit, OK
 * button, add-tag row) are routed through debouncing listeners to one click(View) handler. The tag
 * list, bottom bar and count label are stored without listeners. bind runs once the layout exists;
 * unbind only nulls the seven fields.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated TagSelectActivity fields and wires the @OnClick ids to click().
 */
public class TagSelectActivity$$ViewBinder<T extends TagSelectActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * All four listeners call the same click(View) with the tapped view, so adding another
     * clickable id here means that handler also has to recognise the new view's id.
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
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
        target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // Each debouncing listener drops a tap that follows the previous one within the same
        // frame, so a fast double tap on OK or the add-tag row is dispatched once.
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.addTagLayout, "field 'addTagLayout' and method 'click'");
        target.addTagLayout = finder.castView(view, R.id.addTagLayout, "field 'addTagLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.lvTag, "field 'lvTag'");
        target.lvTag = finder.castView(view, R.id.lvTag, "field 'lvTag'");
        view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.tvTagCount, "field 'tvTagCount'");
        target.tvTagCount = finder.castView(view, R.id.tvTagCount, "field 'tvTagCount'");
    }

    /**
     * Clears every field set in bind; reading them after this returns null.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvEdit = null;
        target.btnOk = null;
        target.addTagLayout = null;
        target.lvTag = null;
        target.bottomLayout = null;
        target.tvTagCount = null;
    }
}
