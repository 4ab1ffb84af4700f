/*
 * Carries descriptive details of a device being registered for push: app, device id, model, name,
 * and system name and version. Each is set independently through a setter with no validation. Any
 * field left unset stays null, and toString prints it as null inside quotes, so the output shows
 * which values were never supplied.
 */
package com.zenvafen.push.data;

/**
 * 注册推送设备之设备详情
 */
public class UpdateDeviceInfo {
    private String appId;
    private String deviceId;
    private String deviceModel;
    private String deviceName;
    private String systemName;
    private String systemVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    @Override
    public String toString() {
        return "UpdateDeviceInfo{" + "appId='" + appId + '\''
                + ", deviceId='" + deviceId + '\''
                + ", deviceModel='" + deviceModel + '\''
                + ", deviceName='" + deviceName + '\''
                + ", systemName='" + systemName + '\''
                + ", systemVersion='" + systemVersion + '\'' + '}';
    }
}
