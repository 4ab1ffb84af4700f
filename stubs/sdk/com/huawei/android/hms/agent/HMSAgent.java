// Stand-in for the Huawei HMS Agent SDK (vendor push cloud; HMS Core is not on this device, not served).
// Nothing connects: init reports failure, getToken answers with an error code and no token comes.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    private static final int NO_HMS = -1;

    public static boolean init(Application app) {
        Log.w("HMSAgent", "HMS Core not available on this device");
        return false;
    }

    public static void checkUpdate(Activity activity) {
    }

    public static void destroy() {
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
