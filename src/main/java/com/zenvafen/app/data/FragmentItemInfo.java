/*
 * Pairs a tab's display title with its TabItem, in public mutable fields.
 */
package com.zenvafen.app.data;

public class FragmentItemInfo {
    public String TitleRes;
    public TabItem tabItem;

    public FragmentItemInfo(String title, TabItem tabItem) {
        this.TitleRes = title;
        this.tabItem = tabItem;
    }
}
