/*
 * Stores the contact details screen's views in the activity's fields, and points taps on the back
 * arrow and both call icons at the activity's click(View). Each lookup is required, so a layout
 * missing any of the twelve ids fails during bind rather than later with a null field. The text
 * fields and the two phone rows are bound without listeners. unbind clears all twelve.
 */
package com.zenvafen.app.linkman;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the contact details screen; back and the two call icons call click().
 */
public class LinkManDetailsActivity$$ViewBinder<T extends LinkManDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup and never null after one, so listeners can be attached directly.
        View view;
        // The view is looked up by R.id.appbar but stored in mAppBarLayout, so here the id and the
        // field name differ.
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.ivCallOfficePhone, "field 'ivCallOfficePhone' and method 'click'");
        target.ivCallOfficePhone = finder.castView(view, R.id.ivCallOfficePhone, "field 'ivCallOfficePhone'");
        // The debouncing listener lets one tap through, then ignores taps until the main thread
        // runs its next posted task. A double tap on a call icon therefore reaches click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The mobile icon shares the click(View) target with the office icon. click tells them
        // apart by the view it is handed.
        view = finder.findRequiredView(source, R.id.ivCallMobilePhone, "field 'ivCallMobilePhone' and method 'click'");
        target.ivCallMobilePhone = finder.castView(view, R.id.ivCallMobilePhone, "field 'ivCallMobilePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // Back is the third view routed to click(), so it must also be distinguished by the view
        // passed in.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        // The name, phone, department and account text views get no listeners. They are plain
        // display fields for the activity to fill.
        view = finder.findRequiredView(source, R.id.tvTitleUserName, "field 'tvTitleUserName'");
        target.tvTitleUserName = finder.castView(view, R.id.tvTitleUserName, "field 'tvTitleUserName'");
        view = finder.findRequiredView(source, R.id.mFLayout, "field 'mFLayout'");
        target.mFLayout = finder.castView(view, R.id.mFLayout, "field 'mFLayout'");
        view = finder.findRequiredView(source, R.id.tvOfficePhone, "field 'tvOfficePhone'");
        target.tvOfficePhone = finder.castView(view, R.id.tvOfficePhone, "field 'tvOfficePhone'");
        view = finder.findRequiredView(source, R.id.tvMobilePhone, "field 'tvMobilePhone'");
        target.tvMobilePhone = finder.castView(view, R.id.tvMobilePhone, "field 'tvMobilePhone'");
        view = finder.findRequiredView(source, R.id.tvDeptName, "field 'tvDeptName'");
        target.tvDeptName = finder.castView(view, R.id.tvDeptName, "field 'tvDeptName'");
        view = finder.findRequiredView(source, R.id.tvAccount, "field 'tvAccount'");
        target.tvAccount = finder.castView(view, R.id.tvAccount, "field 'tvAccount'");
        // The two phone rows are bound separately from their text and icon, so the activity can
        // act on a whole row.
        view = finder.findRequiredView(source, R.id.mobilePhoneLayout, "field 'mobilePhoneLayout'");
        target.mobilePhoneLayout = finder.castView(view, R.id.mobilePhoneLayout, "field 'mobilePhoneLayout'");
        view = finder.findRequiredView(source, R.id.officePhoneLayout, "field 'officePhoneLayout'");
        target.officePhoneLayout = finder.castView(view, R.id.officePhoneLayout, "field 'officePhoneLayout'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field, so the activity keeps no view reference after unbind.
        target.mAppBarLayout = null;
        target.ivCallOfficePhone = null;
        target.ivCallMobilePhone = null;
        target.ivBack = null;
        target.tvTitleUserName = null;
        target.mFLayout = null;
        target.tvOfficePhone = null;
        target.tvMobilePhone = null;
        target.tvDeptName = null;
        target.tvAccount = null;
        target.mobilePhoneLayout = null;
        target.officePhoneLayout = null;
    }
}
