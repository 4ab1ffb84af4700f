// Stand-in for the Tencent XG push SDK (vendor push cloud, not served). There is no XG server: registration
// always succeeds with this device's token (XGPushConfig.getToken), answered on the main thread.
// A push click is handed to the opened activity as the String intent extra "custom_content"
// (EXTRA_CUSTOM_CONTENT) holding the message's custom content JSON; onActivityStarted reads it back.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = XGPushConfig.getToken(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return new XGPushClickedResult(activity.getIntent().getStringExtra(EXTRA_CUSTOM_CONTENT));
    }
}
