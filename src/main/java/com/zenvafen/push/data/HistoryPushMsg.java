/*
 * Query payload for fetching past pushes; its fields can only be written, and startTime is a long
 * that stays 0 unless set.
 */
package com.zenvafen.push.data;

/**
 * 历史推送查询：startTime 之后的消息
 */
public class HistoryPushMsg {
    private String account;
    private String appId;
    private String systemId;
    private long startTime;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
