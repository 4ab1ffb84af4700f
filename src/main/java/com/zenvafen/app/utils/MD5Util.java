package com.zenvafen.app.utils;

import wendu.dsbridge.common.MD5Tool;

/**
 * MD5 摘要，32 位小写十六进制（与桥接模块的 MD5Tool 相同）
 */
public class MD5Util {

    public static String encrypt(String text) {
        return MD5Tool.encrypt(text);
    }
}
