/*
 * Payload that registers a device's push connectId for an account and app. Every field can only be
 * written through setters, and toString lists them all.
 */
package com.zenvafen.push.data;

/**
 * 注册推送设备之 connectId；otherUnable 为 1 时令其他设备失效
 */
public class UpdateConnectId {
    private String account;
    private String appId;
    private String deviceId;
    private String connectId;
    private String connectType;
    private String systemId;
    /**
     * Boxed so it can stay null when unset, which is distinct from 0; per the class comment, 1
     * disables the account's other devices.
     */
    private Integer otherUnable;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setOtherUnable(Integer otherUnable) {
        this.otherUnable = otherUnable;
    }

    @Override
    public String toString() {
        // otherUnable is printed in quotes like the string fields, so an unset value appears as
        // 'null'.
        return "UpdateConnectId{" + "account='" + account + '\''
                + ", appId='" + appId + '\''
                + ", deviceId='" + deviceId + '\''
                + ", connectId='" + connectId + '\''
                + ", connectType='" + connectType + '\''
                + ", systemId='" + systemId + '\''
                + ", otherUnable='" + otherUnable + '\'' + '}';
    }
}
