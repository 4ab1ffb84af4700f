/*
 * Holds one history push message: its ids, type, title, text, time and a free-form JSON extension
 * object. Values are read only through getters.
 */
package com.zenvafen.app.data;

import com.google.gson.JsonObject;

/**
 * 一条历史推送消息
 */
public class Data_Push {
    private String msgId;
    private String sysId;
    private int msgType;
    private String msg;
    private String title;
    /**
     * Kept as a raw Gson JsonObject, so callers pick out fields by name, and JsonObject.get
     * returns null for a key that is not there.
     */
    private JsonObject extend;
    private long time;

    public String getMsgId() {
        return msgId;
    }

    public String getSysId() {
        return sysId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public JsonObject getExtend() {
        return extend;
    }

    public long getTime() {
        return time;
    }
}
