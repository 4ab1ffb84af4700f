/*
 * Assigns 38 view fields of the mail list screen and puts a debouncing listener on 12 of them,
 * each of which passes the tapped view to the screen's single click method. Plain fields and
 * clickable ones are looked up in one fixed sequence. Because the sequence stops at the first id
 * the layout lacks, the fields after that id stay unset. unbind clears all 38 references but
 * leaves the listeners attached.
 */
package com.zenvafen.app.mailbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvafen.app.R;

/**
 * Binds the annotated MailActivity fields and click handlers. If any of these ids is missing from the
 * layout, findRequiredView throws.
 */
public class MailActivity$$ViewBinder<T extends MailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * finder hides where ids are searched within source, so the same code serves whichever source
     * the caller passes. The local view is reused for every lookup, and each setOnClickListener
     * acts on the view found just before it, so moving a lookup without its listener would attach
     * the handler to the wrong view.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // lvMail, drawerLayout, menuLayout, lvMailFile, lvMineFile and lvLabel are bound without
        // any click listener here.
        view = finder.findRequiredView(source, R.id.lvMail, "field 'lvMail'");
        target.lvMail = finder.castView(view, R.id.lvMail, "field 'lvMail'");
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
        target.menuLayout = finder.castView(view, R.id.menuLayout, "field 'menuLayout'");
        view = finder.findRequiredView(source, R.id.lvMailFile, "field 'lvMailFile'");
        target.lvMailFile = finder.castView(view, R.id.lvMailFile, "field 'lvMailFile'");
        view = finder.findRequiredView(source, R.id.lvMineFile, "field 'lvMineFile'");
        target.lvMineFile = finder.castView(view, R.id.lvMineFile, "field 'lvMineFile'");
        view = finder.findRequiredView(source, R.id.lvLabel, "field 'lvLabel'");
        target.lvLabel = finder.castView(view, R.id.lvLabel, "field 'lvLabel'");
        // The id swipe_fresh differs from the field name refreshLayout, so a search for either
        // name finds only one side of this binding.
        view = finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.swipe_fresh, "field 'refreshLayout'");
        // ivRead and tvRead are fields only; of the read-named views, only readLayout, bound
        // further down, gets a listener.
        view = finder.findRequiredView(source, R.id.ivRead, "field 'ivRead'");
        target.ivRead = finder.castView(view, R.id.ivRead, "field 'ivRead'");
        view = finder.findRequiredView(source, R.id.tvRead, "field 'tvRead'");
        target.tvRead = finder.castView(view, R.id.tvRead, "field 'tvRead'");
        // trashLayout is the first of the 12 clickable views. Like the others, its listener hands
        // the view to target.click, so click has to switch on the view id to act.
        view = finder.findRequiredView(source, R.id.trashLayout, "field 'trashLayout' and method 'click'");
        target.trashLayout = finder.castView(view, R.id.trashLayout, "field 'trashLayout'");
        // After one doClick runs, clicks on any debouncing listener are dropped until a posted
        // task re-enables them, so two quick taps on different buttons fire only one.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // The same split applies here: ivFollow and tvFollow are fields only, while followLayout
        // takes taps.
        view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
        target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
        view = finder.findRequiredView(source, R.id.tvFollow, "field 'tvFollow'");
        target.tvFollow = finder.castView(view, R.id.tvFollow, "field 'tvFollow'");
        view = finder.findRequiredView(source, R.id.followLayout, "field 'followLayout' and method 'click'");
        target.followLayout = finder.castView(view, R.id.followLayout, "field 'followLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // moveLayout and ivMenu follow straight after, and each gets its own listener instance
        // with identical behaviour.
        view = finder.findRequiredView(source, R.id.moveLayout, "field 'moveLayout' and method 'click'");
        target.moveLayout = finder.castView(view, R.id.moveLayout, "field 'moveLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'click'");
        target.ivMenu = finder.castView(view, R.id.ivMenu, "field 'ivMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // ivSelectedAll and tvSelectedAll receive fields only; selectedAllLayout further down is
        // the clickable one.
        view = finder.findRequiredView(source, R.id.ivSelectedAll, "field 'ivSelectedAll'");
        target.ivSelectedAll = finder.castView(view, R.id.ivSelectedAll, "field 'ivSelectedAll'");
        view = finder.findRequiredView(source, R.id.tvSelectedAll, "field 'tvSelectedAll'");
        target.tvSelectedAll = finder.castView(view, R.id.tvSelectedAll, "field 'tvSelectedAll'");
        // tvTitle, tvFollowTitle, ivScreen and titleLayout have no listener; screenLayout, right
        // after them, is clickable.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvFollowTitle, "field 'tvFollowTitle'");
        target.tvFollowTitle = finder.castView(view, R.id.tvFollowTitle, "field 'tvFollowTitle'");
        view = finder.findRequiredView(source, R.id.ivScreen, "field 'ivScreen'");
        target.ivScreen = finder.castView(view, R.id.ivScreen, "field 'ivScreen'");
        view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
        view = finder.findRequiredView(source, R.id.screenLayout, "field 'screenLayout' and method 'click'");
        target.screenLayout = finder.castView(view, R.id.screenLayout, "field 'screenLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            // Every doClick body makes the same call; listeners differ only in the view they are
            // attached to.
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvFreshTime and tvFreshFinish are fields only.
        view = finder.findRequiredView(source, R.id.tvFreshTime, "field 'tvFreshTime'");
        target.tvFreshTime = finder.castView(view, R.id.tvFreshTime, "field 'tvFreshTime'");
        view = finder.findRequiredView(source, R.id.tvFreshFinish, "field 'tvFreshFinish'");
        target.tvFreshFinish = finder.castView(view, R.id.tvFreshFinish, "field 'tvFreshFinish'");
        view = finder.findRequiredView(source, R.id.readLayout, "field 'readLayout' and method 'click'");
        target.readLayout = finder.castView(view, R.id.readLayout, "field 'readLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // ivEdit is an image view that takes taps directly rather than through a layout.
        view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'click'");
        target.ivEdit = finder.castView(view, R.id.ivEdit, "field 'ivEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // ivNoData and normalTitleLayout are fields only.
        view = finder.findRequiredView(source, R.id.ivNoData, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.ivNoData, "field 'ivNoData'");
        view = finder.findRequiredView(source, R.id.normalTitleLayout, "field 'normalTitleLayout'");
        target.normalTitleLayout = finder.castView(view, R.id.normalTitleLayout, "field 'normalTitleLayout'");
        // The id ivBack is also used in the other mail binders, and each one resolves it within
        // its own screen's layout and routes it to that screen's click method.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.selectedAllLayout, "field 'selectedAllLayout' and method 'click'");
        target.selectedAllLayout = finder.castView(view, R.id.selectedAllLayout, "field 'selectedAllLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvSelectedCount, selectTitleLayout, normalBottomMenuLayout and selectedBottomMenuLayout
        // are fields only.
        view = finder.findRequiredView(source, R.id.tvSelectedCount, "field 'tvSelectedCount'");
        target.tvSelectedCount = finder.castView(view, R.id.tvSelectedCount, "field 'tvSelectedCount'");
        view = finder.findRequiredView(source, R.id.selectTitleLayout, "field 'selectTitleLayout'");
        target.selectTitleLayout = finder.castView(view, R.id.selectTitleLayout, "field 'selectTitleLayout'");
        view = finder.findRequiredView(source, R.id.normalBottomMenuLayout, "field 'normalBottomMenuLayout'");
        target.normalBottomMenuLayout = finder.castView(view, R.id.normalBottomMenuLayout, "field 'normalBottomMenuLayout'");
        view = finder.findRequiredView(source, R.id.selectedBottomMenuLayout, "field 'selectedBottomMenuLayout'");
        target.selectedBottomMenuLayout = finder.castView(view, R.id.selectedBottomMenuLayout, "field 'selectedBottomMenuLayout'");
        view = finder.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
        target.searchLayout = finder.castView(view, R.id.searchLayout, "field 'searchLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // tvMarkAll is a text view wired for taps; topSearchLayout, right after it, is not.
        view = finder.findRequiredView(source, R.id.tvMarkAll, "field 'tvMarkAll' and method 'click'");
        target.tvMarkAll = finder.castView(view, R.id.tvMarkAll, "field 'tvMarkAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.topSearchLayout, "field 'topSearchLayout'");
        target.topSearchLayout = finder.castView(view, R.id.topSearchLayout, "field 'topSearchLayout'");
        // tvCancel is the last lookup; once bind gets past it, all 38 fields are set.
        view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'click'");
        target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    /**
     * Nulls every field assigned in bind, in the same order, so the screen can no longer reach the
     * views through these fields. The views keep their listeners, which still hold the screen as
     * target.
     */
    @Override
    public void unbind(T target) {
        target.lvMail = null;
        target.drawerLayout = null;
        target.menuLayout = null;
        target.lvMailFile = null;
        target.lvMineFile = null;
        target.lvLabel = null;
        target.refreshLayout = null;
        target.ivRead = null;
        target.tvRead = null;
        target.trashLayout = null;
        target.ivFollow = null;
        target.tvFollow = null;
        target.followLayout = null;
        target.moveLayout = null;
        target.ivMenu = null;
        target.ivSelectedAll = null;
        target.tvSelectedAll = null;
        target.tvTitle = null;
        target.tvFollowTitle = null;
        target.ivScreen = null;
        target.titleLayout = null;
        target.screenLayout = null;
        target.tvFreshTime = null;
        target.tvFreshFinish = null;
        target.readLayout = null;
        target.ivEdit = null;
        target.ivNoData = null;
        target.normalTitleLayout = null;
        target.ivBack = null;
        target.selectedAllLayout = null;
        target.tvSelectedCount = null;
        target.selectTitleLayout = null;
        target.normalBottomMenuLayout = null;
        target.selectedBottomMenuLayout = null;
        target.searchLayout = null;
        target.tvMarkAll = null;
        target.topSearchLayout = null;
        target.tvCancel = null;
    }
}
