/*
 * Describes one bottom tab by its icon and label resource ids and the BaseFragment subclass it
 * shows.
 */
package com.zenvafen.app.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.zenvafen.app.fragment.BaseFragment;

/**
 * 底部导航的一项：图标、名称与对应的 fragment
 */
public class TabItem {
    public int icon;
    public int label;
    /**
     * Holds a fragment class rather than an instance, so whoever builds the tab must create the
     * fragment itself.
     */
    public Class<? extends BaseFragment> tagFragment;

    public TabItem(@DrawableRes int icon, @StringRes int label, Class<? extends BaseFragment> tagFragment) {
        this.icon = icon;
        this.label = label;
        this.tagFragment = tagFragment;
    }
}
