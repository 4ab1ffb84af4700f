/*
 * Decodes standard Base64 with Android's default flags; malformed input throws
 * IllegalArgumentException.
 */
package com.zenvafen.push.common;

/**
 * 标准 Base64 解码
 */
public final class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
