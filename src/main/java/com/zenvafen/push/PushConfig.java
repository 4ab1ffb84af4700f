/*
 * Holds the settings the push code reads: Xiaomi push credentials, five server endpoint URLs, the
 * app id, and the logged-in account, system id and login flag. Each URL is built once, when the
 * object is constructed, from the system property "zenvafen.server" (or a fixed fallback base)
 * plus a fixed path, and any setter can replace it afterwards. PushManager keeps one instance from
 * init onward. It reads the gate URL and app id to start the socket service, and it checks the
 * login flag before sending connect-id, push-status and history requests.
 */
package com.zenvafen.push;

/**
 * Plain mutable bean with no validation, so any field may be null until its setter is called. The
 * one exception is loginStatus, which starts false.
 */
public class PushConfig {
    /**
     * 小米推送 后台注册的应用id
     */
    private String xmAppId;
    /**
     * 小米推送 后台注册的应用key
     */
    private String xmAppKey;
    /**
     * 推送服务器地址
     */
    private String gateUrl = System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/gate/connectors";
    /**
     * 注册推送设备 之 更新connectId(token)
     */
    private String updateConnectIdUrl = System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/b_api/updateConnectId";
    /**
     * 注册推送设备 之 更新推送状态
     */
    private String updatePushStatusUrl = System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/b_api/updatePushStatus";
    /**
     * 注册推送设备 之 更新设备详情
     */
    private String updateDeviceInfoUrl = System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/b_api/updateDeviceInfo";
    /**
     * 历史推送
     */
    private String historyPushMsg = System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/b_api/historyPushMsg";
    /**
     * 注册推送设备 之 应用id
     */
    private String appId;
    /**
     * 登录状态
     */
    private boolean loginStatus = false;
    /**
     * 注册推送设备 之 账号
     */
    private String account;
    /**
     * 注册推送设备 之 系统id
     */
    private String systemId;

    /**
     * Read only on MIUI devices, where PushManager.getToken passes it with the key to
     * MiPushClient.registerPush.
     */
    public String getXmAppId() {
        return xmAppId;
    }

    public void setXmAppId(String xmAppId) {
        this.xmAppId = xmAppId;
    }

    public String getXmAppKey() {
        return xmAppKey;
    }

    public void setXmAppKey(String xmAppKey) {
        this.xmAppKey = xmAppKey;
    }

    public String getGateUrl() {
        return gateUrl;
    }

    /**
     * The default was already resolved from "zenvafen.server" when this object was constructed, so
     * setting that property later changes nothing here and this setter is the only override. The
     * value is passed to SocketIOService as the "gateUrl" extra.
     */
    public void setGateUrl(String gateUrl) {
        this.gateUrl = gateUrl;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Copied into the body of every request PushManager sends and into the "appId" extra that
     * starts SocketIOService.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    /**
     * PushManager.singleLogin sets this to true. While it is false, updateConnectId,
     * updatePushStatus and historyPushMsg return without sending anything.
     */
    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getUpdateConnectIdUrl() {
        return updateConnectIdUrl;
    }

    public void setUpdateConnectIdUrl(String updateConnectIdUrl) {
        this.updateConnectIdUrl = updateConnectIdUrl;
    }

    public String getUpdatePushStatusUrl() {
        return updatePushStatusUrl;
    }

    public void setUpdatePushStatusUrl(String updatePushStatusUrl) {
        this.updatePushStatusUrl = updatePushStatusUrl;
    }

    public String getUpdateDeviceInfoUrl() {
        return updateDeviceInfoUrl;
    }

    public void setUpdateDeviceInfoUrl(String updateDeviceInfoUrl) {
        this.updateDeviceInfoUrl = updateDeviceInfoUrl;
    }

    /**
     * Despite the name, this returns the endpoint URL for the history request, not a message.
     */
    public String getHistoryPushMsg() {
        return historyPushMsg;
    }

    public void setHistoryPushMsg(String historyPushMsg) {
        this.historyPushMsg = historyPushMsg;
    }
}
