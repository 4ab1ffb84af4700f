/*
 * Connects the contacts tab's fields to views in the source and sends clicks on four rows to the
 * fragment's click method; unbind clears each bound field. Every lookup uses findRequiredView, so
 * a layout that lacks any of these ids makes binding fail with an error naming the field. The
 * description strings appear only in those error messages.
 */
package com.zenvafen.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the contacts tab; the four entry rows call click().
 */
public class LinkmanFragment$$ViewBinder<T extends LinkmanFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each step first looks up the view by id; castView then checks it against the field's
        // type before the value is assigned.
        view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'click'");
        target.schoolLayout = finder.castView(view, R.id.schoolLayout, "field 'schoolLayout'");
        // DebouncingOnClickListener drops a second tap that arrives before the first click has
        // been handled, so a double tap does not run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four rows call the same method, so click must tell them apart by the id of
                // clickedView.
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.myGroupLayout, "field 'myGroupLayout' and method 'click'");
        target.myGroupLayout = finder.castView(view, R.id.myGroupLayout, "field 'myGroupLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.phoneLinkManLayout, "field 'phoneLinkManLayout' and method 'click'");
        target.phoneLinkManLayout = finder.castView(view, R.id.phoneLinkManLayout, "field 'phoneLinkManLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // lvDepartment and lvLinkMan are only assigned to fields; no listener is attached to them
        // here.
        view = finder.findRequiredView(source, R.id.lvDepartment, "field 'lvDepartment'");
        target.lvDepartment = finder.castView(view, R.id.lvDepartment, "field 'lvDepartment'");
        view = finder.findRequiredView(source, R.id.lvLinkMan, "field 'lvLinkMan'");
        target.lvLinkMan = finder.castView(view, R.id.lvLinkMan, "field 'lvLinkMan'");
        view = finder.findRequiredView(source, R.id.headLayout, "field 'headLayout'");
        target.headLayout = finder.castView(view, R.id.headLayout, "field 'headLayout'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'");
        target.tvLinkManName = finder.castView(view, R.id.tvLinkManName, "field 'tvLinkManName'");
        view = finder.findRequiredView(source, R.id.tvLinkManNameTitle, "field 'tvLinkManNameTitle'");
        target.tvLinkManNameTitle = finder.castView(view, R.id.tvLinkManNameTitle, "field 'tvLinkManNameTitle'");
        view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
        target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // btnTest is only assigned to its field; unlike the rows above, it gets no click listener.
        view = finder.findRequiredView(source, R.id.btnTest, "field 'btnTest'");
        target.btnTest = finder.castView(view, R.id.btnTest, "field 'btnTest'");
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no view references after unbinding.
     * The click listeners stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.schoolLayout = null;
        target.myGroupLayout = null;
        target.phoneLinkManLayout = null;
        target.lvDepartment = null;
        target.lvLinkMan = null;
        target.headLayout = null;
        target.tvTitle = null;
        target.tvLinkManName = null;
        target.tvLinkManNameTitle = null;
        target.searchLayout = null;
        target.btnTest = null;
    }
}
