/*
 * Saves string lists as Gson JSON text under a key in a private SharedPreferences file and parses
 * the text back into a JsonArray on read.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * 把字符串列表以 JSON 数组保存在 SharedPreferences(文件名 preferenceName)中。
 * getDataList 返回 JSON 数组，其 toString() 就是保存的 JSON 文本，没有数据时为 "[]"
 */
public class ListDataSave {
    private SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> dataList) {
        // apply() writes to disk in the background, but an immediate getDataList already sees the
        // new value.
        preferences.edit().putString(tag, new Gson().toJson(dataList)).apply();
    }

    public JsonArray getDataList(String tag) {
        return JsonParser.parseString(preferences.getString(tag, "[]")).getAsJsonArray();
    }
}
