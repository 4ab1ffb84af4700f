/*
 * Holds one contact group's id and name, plus a checked flag that exists only on the device.
 */
package com.zenvafen.app.data;

/**
 * 联系人分组
 */
public class GroupInfo {
    private String id;
    private String name;
    /**
     * Being transient, the flag is left out by serializers that honour the modifier, and it starts
     * false on each new instance.
     */
    private transient boolean checked;

    public GroupInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
