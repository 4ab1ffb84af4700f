/*
 * Holds one contact's id, name, account, department and two phone numbers, plus a checked flag
 * used by selection lists.
 */
package com.zenvafen.app.data;

/**
 * 联系人
 */
public class LinkManInfo {
    private String userId;
    private String name;
    private String account;
    private String deptName;
    private String officePhone;
    private String mobolePhone;
    /**
     * Being transient, the flag is left out of serialized forms, so it starts false on every new
     * instance.
     */
    private transient boolean checked;

    public LinkManInfo() {
    }

    /**
     * Builds a minimal contact with only the id and name; account, department and both phones stay
     * null.
     */
    public LinkManInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getMobolePhone() {
        return mobolePhone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
