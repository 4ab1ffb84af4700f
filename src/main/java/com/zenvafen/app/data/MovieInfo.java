/*
 * Immutable value set once in the constructor; the getters return the file name, the byte size and
 * the duration.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * 网页上传的视频信息：文件名、大小（字节）、时长（毫秒，读不出时为 0）
 */
public class MovieInfo implements Serializable {
    private String name;
    private long size;
    /**
     * Measured in milliseconds, so for example 90000 is a clip of 1 minute 30 seconds.
     */
    private long duration;

    public MovieInfo(String name, long size, long duration) {
        this.name = name;
        this.size = size;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
