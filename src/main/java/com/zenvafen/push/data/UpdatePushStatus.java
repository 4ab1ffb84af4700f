/*
 * Payload that switches push on or off for one device of an account; its fields are written only
 * through setters.
 */
package com.zenvafen.push.data;

/**
 * 注册推送设备之推送状态：enable 1 开启，0 关闭
 */
public class UpdatePushStatus {
    private String account;
    private String appId;
    private String systemId;
    private String deviceId;
    /**
     * Boxed: per the class comment 1 enables and 0 disables, and an unset value stays null, which
     * toString prints as 'null'.
     */
    private Integer enable;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "UpdatePushStatus{" + "account='" + account + '\''
                + ", appId='" + appId + '\''
                + ", systemId='" + systemId + '\''
                + ", deviceId='" + deviceId + '\''
                + ", enable='" + enable + '\'' + '}';
    }
}
