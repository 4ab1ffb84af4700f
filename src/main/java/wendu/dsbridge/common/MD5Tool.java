/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as lowercase hex.
 */
package wendu.dsbridge.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：返回 32 位小写十六进制串
 */
public class MD5Tool {
    public static String encrypt(String text) {
        try {
            // String.valueOf turns a null argument into the text "null", so null hashes like that
            // four-letter string instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, e.g. (byte) -1 gives
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
