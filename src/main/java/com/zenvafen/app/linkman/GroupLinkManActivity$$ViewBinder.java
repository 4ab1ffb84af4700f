/*
 * Stores the group member screen's views in the activity's fields and routes taps on four of its
 * bars to the activity's one click(View) method. bind must run once the views exist, because every
 * lookup is required and fails at once on a missing id. unbind clears the same eight fields
 * afterwards.
 */
package com.zenvafen.app.linkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the group member screen; the edit and delete bars call click().
 */
public class GroupLinkManActivity$$ViewBinder<T extends GroupLinkManActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup. A required lookup never yields null,
        // so the setOnClickListener calls below need no check.
        View view;
        view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
        view = finder.findRequiredView(source, R.id.lvGroupLinkMan, "field 'lvGroupLinkMan'");
        target.lvGroupLinkMan = finder.castView(view, R.id.lvGroupLinkMan, "field 'lvGroupLinkMan'");
        view = finder.findRequiredView(source, R.id.editorLayout, "field 'editorLayout'");
        target.editorLayout = finder.castView(view, R.id.editorLayout, "field 'editorLayout'");
        // The description names both the field and the click method, so a failed lookup reports
        // what the view was needed for.
        view = finder.findRequiredView(source, R.id.delFriendLayout, "field 'delFriendLayout' and method 'click'");
        target.delFriendLayout = finder.castView(view, R.id.delFriendLayout, "field 'delFriendLayout'");
        // The debouncing listener ignores taps that arrive before the main thread runs its next
        // posted task, so a quick double tap reaches click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // Add, delete, cancel and confirm all call the same click(View). It receives the tapped
        // view, which is what lets it tell the four apart.
        view = finder.findRequiredView(source, R.id.addFriendLayout, "field 'addFriendLayout' and method 'click'");
        target.addFriendLayout = finder.castView(view, R.id.addFriendLayout, "field 'addFriendLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // delLayout is bound but gets no listener. Of the delete bar, only cancelDelLayout and
        // confirmDelLayout below take taps.
        view = finder.findRequiredView(source, R.id.delLayout, "field 'delLayout'");
        target.delLayout = finder.castView(view, R.id.delLayout, "field 'delLayout'");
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
        // Nulls each of the eight fields set in bind, so the activity stops holding its views
        // after teardown. The listeners stay attached to the views themselves.
        target.ivNoData = null;
        target.lvGroupLinkMan = null;
        target.editorLayout = null;
        target.delFriendLayout = null;
        target.addFriendLayout = null;
        target.delLayout = null;
        target.cancelDelLayout = null;
        target.confirmDelLayout = null;
    }
}
