/*
 * Binds each annotated view of a SelectLinkManDialog to its field and wires the clickable ones to
 * the dialog's one click handler. bind looks up every view by id through the ButterKnife Finder,
 * casts it to the field's type and stores it on the target. Seven of the views (back arrow, search
 * bar, school row, frequent-contacts header, select-all row, selected count and OK button) also
 * get a DebouncingOnClickListener that forwards to target.click. unbind clears the same twenty
 * fields. bind has to run after the dialog's content view is set, because every lookup here is a
 * required one.
 */
package com.zenvafen.app.linkman.selectlinkman;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;
import com.zenvafen.app.view.HorizontalListView;
import com.zenvafen.app.view.ListViewForScrollView;

public class SelectLinkManDialog$$ViewBinder<T extends com.zenvafen.app.linkman.selectlinkman.SelectLinkManDialog> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object whose view tree is searched; the dialog calls ButterKnife.bind(this)
     * after setContentView, so the ids are looked up in dialog_selectlinkman.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener must stay right after
        // the lookup of its own view or the listener lands on the wrong view.
        View view;
        // The description text is used only in the error findRequiredView raises when the id is
        // missing from the layout; it names both the field and the click method that need the
        // view.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has handled the first one, so a fast double tap on OK or search reaches click
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every wired view calls the same click method, which tells them apart by
                // clickedView's id.
                target.click(clickedView);
            }
        });
        // Views that have no click handler are only looked up and cast.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
        target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.scrollLayout, "field 'scrollLayout'");
        target.scrollLayout = finder.castView(view, R.id.scrollLayout, "field 'scrollLayout'");
        view = finder.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'click'");
        target.schoolLayout = finder.castView(view, R.id.schoolLayout, "field 'schoolLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // castView fails with the given description if the found view is not the field's type,
        // here the custom ListViewForScrollView.
        view = finder.findRequiredView(source, R.id.lvLinkMan, "field 'lvLinkMan'");
        target.lvLinkMan = finder.castView(view, R.id.lvLinkMan, "field 'lvLinkMan'");
        view = finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'");
        target.tvLinkManName = finder.castView(view, R.id.tvLinkManName, "field 'tvLinkManName'");
        view = finder.findRequiredView(source, R.id.normalLinkManLayout, "field 'normalLinkManLayout' and method 'click'");
        target.normalLinkManLayout = finder.castView(view, R.id.normalLinkManLayout, "field 'normalLinkManLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ivDown, "field 'ivDown'");
        target.ivDown = finder.castView(view, R.id.ivDown, "field 'ivDown'");
        view = finder.findRequiredView(source, R.id.lvDepartment, "field 'lvDepartment'");
        target.lvDepartment = finder.castView(view, R.id.lvDepartment, "field 'lvDepartment'");
        view = finder.findRequiredView(source, R.id.departmentLinkManLayout, "field 'departmentLinkManLayout'");
        target.departmentLinkManLayout = finder.castView(view, R.id.departmentLinkManLayout, "field 'departmentLinkManLayout'");
        // hlvTitle is cast to the custom HorizontalListView used for the breadcrumb bar.
        view = finder.findRequiredView(source, R.id.hlvTitle, "field 'hlvTitle'");
        target.hlvTitle = finder.castView(view, R.id.hlvTitle, "field 'hlvTitle'");
        view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
        view = finder.findRequiredView(source, R.id.dataLayout, "field 'dataLayout'");
        target.dataLayout = finder.castView(view, R.id.dataLayout, "field 'dataLayout'");
        view = finder.findRequiredView(source, R.id.checkAllLayout, "field 'checkAllLayout' and method 'click'");
        target.checkAllLayout = finder.castView(view, R.id.checkAllLayout, "field 'checkAllLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ivCheckAll, "field 'ivCheckAll'");
        target.ivCheckAll = finder.castView(view, R.id.ivCheckAll, "field 'ivCheckAll'");
        view = finder.findRequiredView(source, R.id.lvDepartmentGroup, "field 'lvDepartmentGroup'");
        target.lvDepartmentGroup = finder.castView(view, R.id.lvDepartmentGroup, "field 'lvDepartmentGroup'");
        view = finder.findRequiredView(source, R.id.lvDepartmentLinkMan, "field 'lvDepartmentLinkMan'");
        target.lvDepartmentLinkMan = finder.castView(view, R.id.lvDepartmentLinkMan, "field 'lvDepartmentLinkMan'");
        view = finder.findRequiredView(source, R.id.tvSelectCount, "field 'tvSelectCount' and method 'click'");
        target.tvSelectCount = finder.castView(view, R.id.tvSelectCount, "field 'tvSelectCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.searchLayout = null;
        target.scrollLayout = null;
        target.schoolLayout = null;
        target.lvLinkMan = null;
        target.tvLinkManName = null;
        target.normalLinkManLayout = null;
        target.ivDown = null;
        target.lvDepartment = null;
        target.departmentLinkManLayout = null;
        target.hlvTitle = null;
        target.ivNoData = null;
        target.dataLayout = null;
        target.checkAllLayout = null;
        target.ivCheckAll = null;
        target.lvDepartmentGroup = null;
        target.lvDepartmentLinkMan = null;
        target.tvSelectCount = null;
        target.btnOk = null;
    }
}
