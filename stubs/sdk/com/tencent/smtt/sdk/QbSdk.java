// Stand-in for the Tencent X5 SDK (not served; a web renderer). This stand-in renders with the
// platform android.webkit.WebView, which needs no core download: init reports at once that the core
// is ready and that the X5 core is not in use (onViewInitFinished(false)).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Used);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
