/*
 * Holds the app id, app name and device id, each set only once in the constructor, with no getters
 * or setters.
 */
package com.zenvafen.push.socket.entity;

/**
 * 连接后首先发送的设备信息
 */
public class DeviceInfo {
    private String appId;
    private String appName;
    private String deviceId;

    public DeviceInfo(String appId, String appName, String deviceId) {
        this.appId = appId;
        this.appName = appName;
        this.deviceId = deviceId;
    }
}
