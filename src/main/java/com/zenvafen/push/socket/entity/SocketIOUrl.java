/*
 * Pairs a socket address with the time it was obtained, as plain get/set fields; datetime stays 0
 * until it is set.
 */
package com.zenvafen.push.socket.entity;

/**
 * 缓存的 Socket 地址及获取时间
 */
public class SocketIOUrl {
    private String url;
    private long datetime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }
}
