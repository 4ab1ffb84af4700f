/*
 * Describes one group on the follow page: the header icon and name, where header and item taps
 * lead, a style code, and the items themselves. What a header tap does and what an item tap does
 * are chosen separately, by headType and itemType.
 */
package com.zenvafen.app.data;

import java.util.List;
import java.util.Map;

/**
 * 关注页的一组待办：组头(图标、名称、点击打开的页面)及其条目
 */
public class NeedToDoInfo {
    private String imgUrl;
    private String name;
    private String headType;//"web" 时点击组头打开 headNavigation
    private String headNavigation;
    private String itemType;//"web" 时点击条目打开 itemNavigation
    private String itemNavigation;
    private int styleType;//条目样式，见 MessageChildListAdapter
    /**
     * Each entry is one item stored as a string-to-string map, and Map.get returns null for any
     * key that item lacks. The list itself is null when it is never set.
     */
    private List<Map<String, String>> data;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getHeadType() {
        return headType;
    }

    public String getHeadNavigation() {
        return headNavigation;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemNavigation() {
        return itemNavigation;
    }

    public int getStyleType() {
        return styleType;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    /**
     * Prints every field, including the whole data list, so the output grows with the number of
     * items.
     */
    @Override
    public String toString() {
        return "NeedToDoInfo{" +
                "imgUrl='" + imgUrl + '\'' +
                ", name='" + name + '\'' +
                ", headType='" + headType + '\'' +
                ", headNavigation='" + headNavigation + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemNavigation='" + itemNavigation + '\'' +
                ", styleType=" + styleType +
                ", data=" + data +
                '}';
    }
}
