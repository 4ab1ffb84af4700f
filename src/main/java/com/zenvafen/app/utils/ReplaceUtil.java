/*
 * Fills placeholder keys in a URL by literal text replacement, in list order.
 */
package com.zenvafen.app.utils;

import java.util.List;

/**
 * 替换链接中的占位符，如 {account}、{userId}
 */
public class ReplaceUtil {

    public static String replaceUrl(String url, List<replaceInfo> replaceInfos) {
        for (replaceInfo info : replaceInfos) {
            // String.replace swaps every occurrence without regex, and a null value removes the
            // key. For example, "a/{userId}/b" with null becomes "a//b".
            url = url.replace(info.key, info.value == null ? "" : info.value);
        }
        return url;
    }

    public static class replaceInfo {
        private String key;
        private String value;

        public replaceInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
