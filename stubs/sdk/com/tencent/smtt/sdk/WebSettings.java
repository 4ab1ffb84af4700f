// Stand-in for the Tencent X5 SDK (not served; a web renderer): settings of
// com.tencent.smtt.sdk.WebView, applied to the platform android.webkit.WebSettings.
package com.tencent.smtt.sdk;

import android.os.Build;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }

    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }

    public String getUserAgentString() { return s.getUserAgentString(); }

    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }

    public void setBlockNetworkImage(boolean flag) { s.setBlockNetworkImage(flag); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }

    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }

    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }

    public void setDisplayZoomControls(boolean enabled) { s.setDisplayZoomControls(enabled); }

    public void setSupportMultipleWindows(boolean support) { s.setSupportMultipleWindows(support); }

    // The platform dropped the HTML5 application cache in API 33; these apply only below it.
    public void setAppCacheEnabled(boolean flag) {
        if (Build.VERSION.SDK_INT < 33) s.setAppCacheEnabled(flag);
    }

    public void setAppCachePath(String path) {
        if (Build.VERSION.SDK_INT < 33) s.setAppCachePath(path);
    }

    public void setAppCacheMaxSize(long size) {
        if (Build.VERSION.SDK_INT < 33) s.setAppCacheMaxSize(size);
    }
}
