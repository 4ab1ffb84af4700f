/*
 * Turns Uris into file paths and decodes resource bitmaps at reduced size. getRealFilePath returns
 * the path directly for file Uris. For other Uris it copies the content into the app cache
 * directory, naming the copy after the provider's display name. getFileByUri wraps that path in a
 * File, using the application context.
 */
package com.zenvafen.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.database.Cursor;

import com.zenvafen.app.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 与文件、图片解码工具
 */
public class FileUtil {

    /**
     * file:// 直接取路径；content:// 复制到缓存目录后返回其路径，失败返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // A Uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name, used when the provider returns no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // Taking getName of the name drops any directory parts, so the copy lands directly in the
        // cache directory. An earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure to open or copy ends here with null, including a null stream from the
            // resolver, which fails at read.
            return null;
        }
        return file.getPath();
    }

    public static File getFileByUri(Uri uri) {
        String path = getRealFilePath(AppApplication.getInstance(), uri);
        // A null path becomes File(""), whose exists() is false, so callers get an empty path
        // instead of null.
        return new File(path == null ? "" : path);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // Doubles the sample size while one more halving still meets both requested sizes. For
        // example, 4000x3000 with a request of 1000x750 goes 1, 2, 4 and stops, decoding about
        // 1000x750.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
