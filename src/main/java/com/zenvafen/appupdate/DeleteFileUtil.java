/*
 * Deletes a path recursively, removing each child depth-first before its parent, because a
 * directory can only be removed once it is empty; the result reports only the top-level delete.
 */
package com.zenvafen.appupdate;

import java.io.File;

/**
 * 删除文件或目录（含目录下的内容）
 */
public class DeleteFileUtil {

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
