// Stand-in for the Xiaomi MiPush SDK (vendor push cloud, served only on MIUI ROMs; not served here).
// This device has no MiPush service, so registration only logs and no regId ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.w("MiPushClient", "MiPush not available on this device; appId " + appId + " not registered");
    }
}
