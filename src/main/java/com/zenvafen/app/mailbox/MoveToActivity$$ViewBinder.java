/*
 * Looks up six views of MoveToActivity and stores them in its fields. Taps on three of them (edit,
 * add-folder row, back) go to the activity's click(View), which must branch on the view id. The
 * two folder lists get only a field reference here, with no listener. unbind clears the six fields
 * but not the listeners.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated MoveToActivity fields and wires the @OnClick ids to click().
 */
public class MoveToActivity$$ViewBinder<T extends MoveToActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Any id missing from the layout, or bound to a view of the wrong type, makes the finder throw
     * with the quoted field name, so the problem shows up as soon as binding runs.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvMailFileTitle, "field 'tvMailFileTitle'");
        target.tvMailFileTitle = finder.castView(view, R.id.tvMailFileTitle, "field 'tvMailFileTitle'");
        view = finder.findRequiredView(source, R.id.lvMailFile, "field 'lvMailFile'");
        target.lvMailFile = finder.castView(view, R.id.lvMailFile, "field 'lvMailFile'");
        view = finder.findRequiredView(source, R.id.lvMineFile, "field 'lvMineFile'");
        target.lvMineFile = finder.castView(view, R.id.lvMineFile, "field 'lvMineFile'");
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'click'");
        target.tvEdit = finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // addFolderLayout is a container rather than a button; setting a click listener on it
        // makes the whole row clickable.
        view = finder.findRequiredView(source, R.id.addFolderLayout, "field 'addFolderLayout' and method 'click'");
        target.addFolderLayout = finder.castView(view, R.id.addFolderLayout, "field 'addFolderLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    /**
     * Nulls the fields in the same order as bind; the listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvMailFileTitle = null;
        target.lvMailFile = null;
        target.lvMineFile = null;
        target.tvEdit = null;
        target.addFolderLayout = null;
        target.ivBack = null;
    }
}
