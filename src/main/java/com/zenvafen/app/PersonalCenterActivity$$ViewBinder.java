/*
 * Looks up the four SuperTextView rows of PersonalCenterActivity's layout and assigns them to its
 * fields, and unbind sets them back to null. Each lookup fails with the quoted field description
 * if its id is absent, and each cast assumes the view is a SuperTextView.
 */
package com.zenvafen.app;

import android.view.View;

import butterknife.ButterKnife;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_number, "field 'my_number_textView'");
        target.my_number_textView = finder.castView(view, R.id.my_number, "field 'my_number_textView'");
        view = finder.findRequiredView(source, R.id.my_account, "field 'my_account_textView'");
        target.my_account_textView = finder.castView(view, R.id.my_account, "field 'my_account_textView'");
        view = finder.findRequiredView(source, R.id.my_name, "field 'my_name_textView'");
        target.my_name_textView = finder.castView(view, R.id.my_name, "field 'my_name_textView'");
        view = finder.findRequiredView(source, R.id.my_title, "field 'my_title_textView'");
        target.my_title_textView = finder.castView(view, R.id.my_title, "field 'my_title_textView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the views be released once the activity unbinds.
        target.my_number_textView = null;
        target.my_account_textView = null;
        target.my_name_textView = null;
        target.my_title_textView = null;
    }
}
