/*
 * Holds one message string for the socket server; toString prints it between single quotes, as
 * BaseData{message='...'}.
 */
package com.zenvafen.push.socket.entity;

/**
 * 发往 Socket 服务器的数据包，message 为内层 JSON
 */
public class BaseData {
    private String message;

    public BaseData(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseData{message='" + message + "'}";
    }
}
