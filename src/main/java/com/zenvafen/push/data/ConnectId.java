/*
 * Pairs a push-channel connectId with its channel code; both are set once in the constructor and
 * only read afterwards.
 */
package com.zenvafen.push.data;

/**
 * 推送通道的 connectId 及其通道类型（XinGe、HuaWei、XiaoMi、SocketIO）
 */
public class ConnectId {
    private String connectId;
    private String code;

    public ConnectId(String connectId, String code) {
        this.connectId = connectId;
        this.code = code;
    }

    public String getConnectId() {
        return connectId;
    }

    public String getCode() {
        return code;
    }
}
