/*
 * Stores the group list screen's views in the activity's fields and routes taps on search, add,
 * delete, cancel and confirm to the activity's click(View). Every lookup is required, so a layout
 * missing any of the nine ids fails inside bind. The list, empty image, editor bar and delete bar
 * are bound without listeners. unbind nulls all nine fields.
 */
package com.zenvafen.app.linkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the group list screen; search, add and the delete bars call click().
 */
public class MyGroupActivity$$ViewBinder<T extends MyGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One reference is reused for every lookup. A required lookup is never null, so listeners
        // attach without a check.
        View view;
        view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
        target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
        // Debounced so that taps landing before the main thread's next posted task are ignored,
        // which keeps a double tap on search from reaching click() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The list and the empty image are bound but not wired. Showing one or the other is left
        // to the activity.
        view = finder.findRequiredView(source, R.id.lvMyGroup, "field 'lvMyGroup'");
        target.lvMyGroup = finder.castView(view, R.id.lvMyGroup, "field 'lvMyGroup'");
        view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
        // Add and delete share click(View) with the other bars, and the passed view is what tells
        // them apart.
        view = finder.findRequiredView(source, R.id.addGroupLayout, "field 'addGroupLayout' and method 'click'");
        target.addGroupLayout = finder.castView(view, R.id.addGroupLayout, "field 'addGroupLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.delGroupLayout, "field 'delGroupLayout' and method 'click'");
        target.delGroupLayout = finder.castView(view, R.id.delGroupLayout, "field 'delGroupLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The editor bar and the delete bar are held as fields only, with no listener, so the
        // activity can switch between them.
        view = finder.findRequiredView(source, R.id.editorLayout, "field 'editorLayout'");
        target.editorLayout = finder.castView(view, R.id.editorLayout, "field 'editorLayout'");
        view = finder.findRequiredView(source, R.id.delLayout, "field 'delLayout'");
        target.delLayout = finder.castView(view, R.id.delLayout, "field 'delLayout'");
        // Cancel and confirm are the delete bar's two tappable parts. Both still go through the
        // single click(View).
        view = finder.findRequiredView(source, R.id.cancelDelLayout, "field 'cancelDelLayout' and method 'click'");
        target.cancelDelLayout = finder.castView(view, R.id.cancelDelLayout, "field 'cancelDelLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.confirmDelLayout, "field 'confirmDelLayout' and method 'click'");
        target.confirmDelLayout = finder.castView(view, R.id.confirmDelLayout, "field 'confirmDelLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the nine fields bind assigned, so the activity keeps no view after unbind.
        target.searchLayout = null;
        target.lvMyGroup = null;
        target.ivNoData = null;
        target.addGroupLayout = null;
        target.delGroupLayout = null;
        target.editorLayout = null;
        target.delLayout = null;
        target.cancelDelLayout = null;
        target.confirmDelLayout = null;
    }
}
