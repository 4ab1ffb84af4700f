/*
 * Holds one mail blacklist entry, made of the blocked user's id and name, plus a checkbox flag
 * that exists only on the device.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * 邮件黑名单中的一个人
 */
public class BlackListInfo implements Serializable {
    private String blackUserId;
    private String blackUserName;
    /**
     * Because the flag is transient, Java serialization leaves it out and it reads back as false.
     */
    private transient boolean selected;//编辑时的勾选状态(本地)

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getBlackUserName() {
        return blackUserName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
