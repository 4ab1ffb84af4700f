// Stand-in for the Tencent XG push SDK (vendor push cloud, not served): the device token is a random id
// made once and kept in the app's SharedPreferences "xg_push" (key "token"), so it is stable per install.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {

    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
