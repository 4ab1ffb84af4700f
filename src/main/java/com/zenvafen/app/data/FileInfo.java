/*
 * Holds a file-server record's id, name and size; only the id has a getter.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * 文件服务器返回的文件信息
 */
public class FileInfo implements Serializable {
    private String id;
    private String name;
    private long size;

    public String getId() {
        return id;
    }
}
