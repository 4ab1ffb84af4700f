package wendu.dsbridge.common;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件扩展名取 MIME 类型，用于交给其他应用打开；未知类型为任意类型
 */
public class FileMimeType {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "wps", "application/vnd.ms-works",
                "pdf", "application/pdf",
                "txt", "text/plain", "log", "text/plain", "csv", "text/csv",
                "htm", "text/html", "html", "text/html", "xml", "text/xml",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "bmp", "image/bmp",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "mp4", "video/mp4", "3gp", "video/3gpp", "avi", "video/x-msvideo",
                "zip", "application/zip", "rar", "application/x-rar-compressed",
                "apk", "application/vnd.android.package-archive"};
        // Steps by two, so the array must keep an even length; a later duplicate extension would
        // overwrite an earlier one.
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    public static String mimeType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
        String type = TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }
}
