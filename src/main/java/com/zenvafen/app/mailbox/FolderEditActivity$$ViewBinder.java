/*
 * Attaches the folder edit screen's four view fields to its layout and forwards taps on btnOk and
 * ivBack to the screen's click method. That method receives the tapped view and has to tell the
 * two apart by id.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated FolderEditActivity fields and wires the @OnClick ids to click().
 */
public class FolderEditActivity$$ViewBinder<T extends FolderEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * tvTitle and etFolderName are looked up as plain fields. Only btnOk and ivBack get a
     * DebouncingOnClickListener, and after one click it ignores further clicks on any debouncing
     * listener until a task posted to the main thread re-enables them.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'click'");
        target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.etFolderName, "field 'etFolderName'");
        target.etFolderName = finder.castView(view, R.id.etFolderName, "field 'etFolderName'");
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
     * Clears the four references; the listeners set in bind remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.btnOk = null;
        target.etFolderName = null;
        target.ivBack = null;
    }
}
