/*
 * Pairs a drawable resource id with a string resource id for one row; both fields are public and
 * can be changed.
 */
package com.zenvafen.app.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * “我的”页面列表的一项
 */
public class MineListItem {
    public int icon;
    public int title;

    public MineListItem(@DrawableRes int icon, @StringRes int title) {
        this.icon = icon;
        this.title = title;
    }
}
