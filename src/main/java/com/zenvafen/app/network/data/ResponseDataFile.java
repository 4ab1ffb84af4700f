/*
 * File server reply: a success flag, a message and a raw otherObject JSON object that callers must
 * dig into themselves.
 */
package com.zenvafen.app.network.data;

import com.google.gson.JsonObject;

/**
 * 文件服务器应答：{success, msg, otherObject:{fileInfo}}
 */
public class ResponseDataFile {
    private boolean success;
    private String msg;
    private JsonObject otherObject;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getOtherObject() {
        return otherObject;
    }
}
