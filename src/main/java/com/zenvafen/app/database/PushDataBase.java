/*
 * Realm model for one stored push message: message id, system id, type, text, time, title, an
 * extend string and an integer mark. It extends RealmObject and has only private fields behind
 * getters and setters, so reads and writes go through those accessors. The time is a long whose
 * unit is not fixed by this class.
 */
package com.zenvafen.app.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PushDataBase extends RealmObject {
    /**
     * msgId is the primary key, so Realm keeps at most one stored record per id.
     */
    @PrimaryKey
    private String msgId;
    private String sysId;
    private int msgType;
    private String msg;
    private long time;
    private String title;
    private String extend;
    private int mark;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
