/*
 * Holds a parsed version-check reply: a top-level code plus a nested Data with status, version
 * name, description and download address. Both classes expose getters only, so values come solely
 * from whatever fills the private fields.
 */
package com.zenvafen.appupdate.data;

/**
 * 版本检查结果：status 0 无需更新，1 可选更新，2 强制更新
 */
public class AppCheckData {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppCheckData{code=" + code + ", data=" + data + '}';
    }

    public static class Data {
        /**
         * Boxed, so a reply without a status leaves it null rather than 0; callers comparing it
         * with 0, 1 or 2 must check for null first.
         */
        private Integer status;
        private String versionName;
        private String description;
        private String downloadUrl;

        public Integer getStatus() {
            return status;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        @Override
        public String toString() {
            return "Data{status=" + status + ", versionName='" + versionName + '\'' + ", description='"
                    + description + '\'' + ", downloadUrl='" + downloadUrl + '\'' + '}';
        }
    }
}
