// Stand-in for the Tencent X5 SDK (not served; a web renderer): browser-chrome callbacks, forwarded
// by com.tencent.smtt.sdk.WebView from the platform android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    /** Options of an &lt;input type=file&gt; request (none are read through this stand-in). */
    public static class FileChooserParams {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The single-file chooser of older engines; the default picks nothing. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** Return true to take the request; the callback must then be answered (null = nothing picked). */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }
}
