/*
 * Saves and reads string values, and objects as JSON, in one private SharedPreferences file.
 * saveConnectId turns a ConnectId into JSON and passes it to saveData, which commits it under a
 * key. getData reads that string back and has Gson rebuild the requested class from it.
 */
package com.zenvafen.push.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvafen.push.data.ConnectId;

public final class SPUtils {

    private static final String TAG = "SharedPreferencesUtils";

    /**
     * This is the name of the preferences file used by every method here. The constants below are
     * the keys stored in it.
     */
    public static final String SHARED_PREFERENCE_NAME = "yzPushConfig";
    public static final String SHARED_PREFERENCE_KEY = "socketIoUrl";
    public static final String KEY_CONNECT_ID = "connectId";
    public static final String KEY_OTHER_CONNECT_ID = "connectIdOther";


    public static void saveConnectId(Context context, String key, ConnectId connectId) {
        Gson gson = new Gson();
        String connectIdStr = gson.toJson(connectId);
        saveData(context, key, connectIdStr);
    }

    /**
     * commit writes to storage synchronously and returns whether it worked. Both outcomes are
     * logged, and the value is included in the log.
     */
    public static void saveData(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        if (editor.commit()) {
            Log.e(TAG, "保存" + key + "成功:" + value);
        } else {
            Log.e(TAG, "保存" + key + "失败:" + value);
        }
    }

    /**
     * Returns null when the key is missing or holds an empty string, because the default "" cannot
     * be told apart from an empty value that was stored. Otherwise Gson parses the string into
     * clazz; for example, getData(ctx, KEY_CONNECT_ID, ConnectId.class) reads back what
     * saveConnectId wrote.
     */
    public static <T> T getData(Context context, String key, Class<T> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(key, "");
        if ("".equals(data)) {
            return null;
        }
        return new Gson().fromJson(data, clazz);
    }

}
