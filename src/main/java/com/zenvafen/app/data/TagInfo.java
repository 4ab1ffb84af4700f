/*
 * Holds a mail tag's id, name and colour string, plus a select flag that exists only on the
 * device.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * 邮件标签; color 形如 "#RRGGBB"
 */
public class TagInfo implements Serializable {
    private String id;
    private String name;
    private String color;
    /**
     * Being transient, the flag is dropped by Java serialization, so a deserialized tag starts
     * unselected.
     */
    private transient boolean select;//选择标签页的勾选状态(本地)

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
