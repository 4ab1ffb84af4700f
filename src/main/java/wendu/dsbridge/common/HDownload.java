/*
 * Formats a byte count as a size string, dividing by 1024 until the value drops below 1024 or
 * reaches the largest unit.
 */
package wendu.dsbridge.common;

import java.util.Locale;

/**
 * 下载相关的小工具
 */
public class HDownload {
    /**
     * 字节数转为易读的大小，如 1536 -> "1.50KB"，0 -> "0B"
     */
    public static String fileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int i = -1;
        // Capped at TB, so 2048 TB prints as "2048.00TB"; negative sizes never enter this loop and
        // print as e.g. "-5B".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
