/*
 * Sets 20 view fields of the mail details screen and gives nine of them debouncing listeners, each
 * calling the screen's click method with the tapped view. The clickable set mixes image icons, one
 * text view and one layout, so click has to recognise ivReply, ivBack, ivUpEmail, ivDownEmail,
 * ivDel, tvMailAffiliatedPerson, ivMsg, ivMoreMenu and replyAllLayout by id. unbind clears all 20
 * fields.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated MailDetailsActivity fields and click handlers. If any of these ids is missing from the
 * layout, findRequiredView throws.
 */
public class MailDetailsActivity$$ViewBinder<T extends MailDetailsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup comes before the listener that uses the same local view, so inserting a plain
     * field lookup between them would move the listener onto that field's view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ivReply is the first clickable view; ivFollowed, right after it, is a field only.
        view = finder.findRequiredView(source, R.id.ivReply, "field 'ivReply' and method 'click'");
        target.ivReply = finder.castView(view, R.id.ivReply, "field 'ivReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivFollowed, "field 'ivFollowed'");
        target.ivFollowed = finder.castView(view, R.id.ivFollowed, "field 'ivFollowed'");
        // The id is gridlayout in lower case while the field is gridLayout, so a search for either
        // spelling finds only one side.
        view = finder.findRequiredView(source, R.id.gridlayout, "field 'gridLayout'");
        target.gridLayout = finder.castView(view, R.id.gridlayout, "field 'gridLayout'");
        view = finder.findRequiredView(source, R.id.tvSubject, "field 'tvSubject'");
        target.tvSubject = finder.castView(view, R.id.tvSubject, "field 'tvSubject'");
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvFromUserName, tvSendTime, tvMailContent and lvFile receive no listener.
        view = finder.findRequiredView(source, R.id.tvFromUserName, "field 'tvFromUserName'");
        target.tvFromUserName = finder.castView(view, R.id.tvFromUserName, "field 'tvFromUserName'");
        view = finder.findRequiredView(source, R.id.tvSendTime, "field 'tvSendTime'");
        target.tvSendTime = finder.castView(view, R.id.tvSendTime, "field 'tvSendTime'");
        view = finder.findRequiredView(source, R.id.tvMailContent, "field 'tvMailContent'");
        target.tvMailContent = finder.castView(view, R.id.tvMailContent, "field 'tvMailContent'");
        view = finder.findRequiredView(source, R.id.lvFile, "field 'lvFile'");
        target.lvFile = finder.castView(view, R.id.lvFile, "field 'lvFile'");
        // ivUpEmail and ivDownEmail take taps independently, but because the debounce is shared, a
        // quick second tap on either one after the first is dropped.
        view = finder.findRequiredView(source, R.id.ivUpEmail, "field 'ivUpEmail' and method 'click'");
        target.ivUpEmail = finder.castView(view, R.id.ivUpEmail, "field 'ivUpEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivDownEmail, "field 'ivDownEmail' and method 'click'");
        target.ivDownEmail = finder.castView(view, R.id.ivDownEmail, "field 'ivDownEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivDel, "field 'ivDel' and method 'click'");
        target.ivDel = finder.castView(view, R.id.ivDel, "field 'ivDel'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvMailAffiliatedPerson is a text view that serves as both a field and a click source.
        view = finder.findRequiredView(source, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson' and method 'click'");
        target.tvMailAffiliatedPerson = finder.castView(view, R.id.tvMailAffiliatedPerson, "field 'tvMailAffiliatedPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'click'");
        target.ivMsg = finder.castView(view, R.id.ivMsg, "field 'ivMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivMoreMenu, "field 'ivMoreMenu' and method 'click'");
        target.ivMoreMenu = finder.castView(view, R.id.ivMoreMenu, "field 'ivMoreMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // bottomLayout, tvUserNameTitle, iconLayout and fileLayout are fields only. iconLayout
        // uses the same id name as in the MailAffiliatedPersonActivity binder, and each resolves
        // it within its own screen's layout.
        view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.tvUserNameTitle, "field 'tvUserNameTitle'");
        target.tvUserNameTitle = finder.castView(view, R.id.tvUserNameTitle, "field 'tvUserNameTitle'");
        view = finder.findRequiredView(source, R.id.iconLayout, "field 'iconLayout'");
        target.iconLayout = finder.castView(view, R.id.iconLayout, "field 'iconLayout'");
        view = finder.findRequiredView(source, R.id.fileLayout, "field 'fileLayout'");
        target.fileLayout = finder.castView(view, R.id.fileLayout, "field 'fileLayout'");
        // replyAllLayout is the last lookup and the only clickable layout in this screen.
        view = finder.findRequiredView(source, R.id.replyAllLayout, "field 'replyAllLayout' and method 'click'");
        target.replyAllLayout = finder.castView(view, R.id.replyAllLayout, "field 'replyAllLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    /**
     * Nulls the 20 fields; the nine listeners stay on their views and still reference the screen.
     */
    @Override
    public void unbind(T target) {
        target.ivReply = null;
        target.ivFollowed = null;
        target.gridLayout = null;
        target.tvSubject = null;
        target.ivBack = null;
        target.tvFromUserName = null;
        target.tvSendTime = null;
        target.tvMailContent = null;
        target.lvFile = null;
        target.ivUpEmail = null;
        target.ivDownEmail = null;
        target.ivDel = null;
        target.tvMailAffiliatedPerson = null;
        target.ivMsg = null;
        target.ivMoreMenu = null;
        target.bottomLayout = null;
        target.tvUserNameTitle = null;
        target.iconLayout = null;
        target.fileLayout = null;
        target.replyAllLayout = null;
    }
}
