/*
 * Opens the system chooser to share a plain text string with any app that handles ACTION_SEND.
 */
package com.zenvafen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 调起系统分享
 */
public class ShareUtil {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            // Android needs a new task flag to start an activity from a non-Activity context, such
            // as the application.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
