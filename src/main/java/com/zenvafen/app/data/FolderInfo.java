/*
 * Holds a personal mail folder's id and display name. It is Serializable, so it can be written
 * into an Intent or Bundle extra.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * 邮件个人文件夹
 */
public class FolderInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
