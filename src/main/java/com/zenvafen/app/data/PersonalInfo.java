/*
 * Carries the user's mail folders and tags. Both lists are null until set, so check them before
 * iterating.
 */
package com.zenvafen.app.data;

import java.util.List;

/**
 * 邮箱侧栏的个人数据(personal 接口返回): 个人文件夹和标签
 */
public class PersonalInfo {
    private List<FolderInfo> folder;
    private List<TagInfo> tag;

    public List<FolderInfo> getFolder() {
        return folder;
    }

    public List<TagInfo> getTag() {
        return tag;
    }
}
