/*
 * Connects the black list screen's view fields to the views in its layout and sends taps on three
 * of them to the screen's click method, passing the tapped view. bind must run after the layout is
 * in place, and unbind clears only the field references.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated BlackListActivity fields and wires the @OnClick ids to click().
 */
public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView result is reused by the setOnClickListener that follows it, so the
     * listener lands on the view just looked up. The description string names the field in the
     * error that is raised if the id is absent or castView meets the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
        target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // lvBlackList is bound as a field only and gets no click listener.
        view = finder.findRequiredView(source, R.id.lvBlackList, "field 'lvBlackList'");
        target.lvBlackList = finder.castView(view, R.id.lvBlackList, "field 'lvBlackList'");
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.addBlackListLayout, "field 'addBlackListLayout' and method 'click'");
        target.addBlackListLayout = finder.castView(view, R.id.addBlackListLayout, "field 'addBlackListLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay on the views and still reference
     * the target.
     */
    @Override
    public void unbind(T target) {
        target.tvEdit = null;
        target.lvBlackList = null;
        target.ivBack = null;
        target.addBlackListLayout = null;
    }
}
