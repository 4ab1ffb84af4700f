/*
 * Holds one single-login request: every field is written through its own setter and none can be
 * read back here. Any field left unset stays null.
 */
package com.zenvafen.push.socket.entity;

/**
 * 单点登录：type 0 新登录，1 重连后重新绑定
 */
public class SingleLogin {
    private String appId;
    private String systemId;
    private String account;
    private String deviceId;
    /**
     * A boxed Integer, so a type that is never set stays null rather than defaulting to 0.
     */
    private Integer type;
    private String connectId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }
}
