/*
 * Carries string key/value pairs as rows. RowsData holds one pair and exposes it through read-only
 * getters.
 */
package com.zenvafen.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络配置（key/value）查询结果
 */
public class KeyValueInfo {
    /**
     * Starts as an empty list, so getRows() is not null when the field is never assigned.
     */
    private List<RowsData> rows = new ArrayList<>();

    public List<RowsData> getRows() {
        return rows;
    }

    public static class RowsData {
        // 字段名即缓存的 JSON 名（LaunchActivity 按 "key"/"value" 读回）
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
