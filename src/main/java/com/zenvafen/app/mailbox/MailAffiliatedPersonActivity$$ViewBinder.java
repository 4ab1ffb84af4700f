/*
 * Of the eight fields set here, only ivBack and tvWithdraw get a listener. Both hand the tapped
 * view to the same click method, which must branch on its id. unbind nulls all eight fields but
 * leaves those two listeners in place.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated MailAffiliatedPersonActivity fields and click handlers. If any of these ids is missing from the
 * layout, findRequiredView throws.
 */
public class MailAffiliatedPersonActivity$$ViewBinder<T extends MailAffiliatedPersonActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Lookup order matters for failure: the first missing id throws, and the fields after it stay
     * unassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvLinkManName, "field 'tvLinkManName'");
        target.tvLinkManName = finder.castView(view, R.id.tvLinkManName, "field 'tvLinkManName'");
        view = finder.findRequiredView(source, R.id.iconLayout, "field 'iconLayout'");
        target.iconLayout = finder.castView(view, R.id.iconLayout, "field 'iconLayout'");
        // tvWithdraw has its own debouncing instance, but the debounce is shared, so a tap on it
        // right after a tap on ivBack can be ignored until the re-enable task runs.
        view = finder.findRequiredView(source, R.id.tvWithdraw, "field 'tvWithdraw' and method 'click'");
        target.tvWithdraw = finder.castView(view, R.id.tvWithdraw, "field 'tvWithdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // send_mail_layout and addresser_read_text keep their underscore names as field names, and
        // their description strings repeat those names so that errors point at the right field.
        view = finder.findRequiredView(source, R.id.send_mail_layout, "field 'send_mail_layout'");
        target.send_mail_layout = finder.castView(view, R.id.send_mail_layout, "field 'send_mail_layout'");
        // The id recipients_list is bound to a field named listView, so a search for the id name
        // will not find the field.
        view = finder.findRequiredView(source, R.id.recipients_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.recipients_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.addresser_read_text, "field 'addresser_read_text'");
        target.addresser_read_text = finder.castView(view, R.id.addresser_read_text, "field 'addresser_read_text'");
    }

    /**
     * Clears all eight fields; the listeners on ivBack and tvWithdraw still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvLinkManName = null;
        target.iconLayout = null;
        target.tvWithdraw = null;
        target.send_mail_layout = null;
        target.listView = null;
        target.addresser_read_text = null;
    }
}
