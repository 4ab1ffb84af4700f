/*
 * Connects a MailEditActivity instance to its inflated layout. bind looks up twelve views by id
 * and stores each one in the activity's matching field. For six of them (back, send, add person,
 * camera, file, image) it installs a listener that forwards the tapped view to the activity's
 * single click(View) handler. bind has to run after the layout is in place and before any of those
 * fields are read. unbind only sets the twelve fields back to null and leaves the listeners on the
 * views.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated MailEditActivity fields and wires the @OnClick ids to click().
 */
public class MailEditActivity$$ViewBinder<T extends MailEditActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root the finder searches. findRequiredView throws an IllegalStateException
     * quoting the description string when an id is absent, and castView does the same when the
     * view is not of the field's type. A layout edit that drops or retypes one of these ids
     * therefore fails as soon as binding runs, not later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local view variable is reused for every lookup, so each listener must be attached
        // right after its own lookup, before view is reassigned.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        // The debouncing listener drops a tap that follows the previous one within the same frame.
        // It passes the tapped view on so click() can tell the six sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'click'");
        target.tvSend = finder.castView(view, R.id.tvSend, "field 'tvSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.lvRecipient, "field 'lvRecipient'");
        target.lvRecipient = finder.castView(view, R.id.lvRecipient, "field 'lvRecipient'");
        view = finder.findRequiredView(source, R.id.ivAddPerson, "field 'ivAddPerson' and method 'click'");
        target.ivAddPerson = finder.castView(view, R.id.ivAddPerson, "field 'ivAddPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.etTheme, "field 'etTheme'");
        target.etTheme = finder.castView(view, R.id.etTheme, "field 'etTheme'");
        view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'click'");
        target.ivCamera = finder.castView(view, R.id.ivCamera, "field 'ivCamera'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivFile, "field 'ivFile' and method 'click'");
        target.ivFile = finder.castView(view, R.id.ivFile, "field 'ivFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg' and method 'click'");
        target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.lvImg, "field 'lvImg'");
        target.lvImg = finder.castView(view, R.id.lvImg, "field 'lvImg'");
        view = finder.findRequiredView(source, R.id.lvFile, "field 'lvFile'");
        target.lvFile = finder.castView(view, R.id.lvFile, "field 'lvFile'");
    }

    /**
     * Clearing the fields lets the view objects be collected once the activity is gone, and any
     * later access to these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSend = null;
        target.lvRecipient = null;
        target.ivAddPerson = null;
        target.etTheme = null;
        target.etContent = null;
        target.ivCamera = null;
        target.ivFile = null;
        target.ivImg = null;
        target.lvImg = null;
        target.lvFile = null;
    }
}
