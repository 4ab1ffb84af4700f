/*
 * Binds ModifyPwdActivity's three password fields and OK button to their layout views and routes
 * the button's clicks to the activity's click method. unbind clears all four fields, so the
 * activity stops holding the views.
 */
package com.zenvafen.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the id is missing from the
        // layout, so every id bound here must exist.
        view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'");
        target.etNewPwd = finder.castView(view, R.id.etNewPwd, "field 'etNewPwd'");
        view = finder.findRequiredView(source, R.id.etNewPwdAgain, "field 'etNewPwdAgain'");
        target.etNewPwdAgain = finder.castView(view, R.id.etNewPwdAgain, "field 'etNewPwdAgain'");
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
        // The debouncing listener ignores a tap that follows another too quickly, so a rapid
        // double tap does not call click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etPwd = null;
        target.etNewPwd = null;
        target.etNewPwdAgain = null;
        target.btnOk = null;
    }
}
