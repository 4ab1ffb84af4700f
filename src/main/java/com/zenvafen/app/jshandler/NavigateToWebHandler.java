/*
 * Lets page script open another page. navigate reads a url from the JSON message, starts
 * JsBridgeWebActivity with it inside a "bundle" extra, and answers the script through the
 * completion handler.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvafen.app.JsBridgeWebActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

/**
 * 网页内打开新网页：Navigate.navigate {"url":...} 用新的 JsBridgeWebActivity 打开该地址
 */
public class NavigateToWebHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();

    public NavigateToWebHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void navigate(Object msg, CompletionHandler<String> handler) {
        // msg is cast to String and read as a JSON object, so a message that is not an object
        // string throws here before the script gets any reply.
        JsonElement url = jsonParser.parse((String) msg).getAsJsonObject().get("url");
        // A missing or empty url sends back a failure result and starts no activity.
        if (url == null || TextUtils.isEmpty(url.getAsString())) {
            handler.complete(new JsBridgeData(false, "url为空").toJSONString());
            return;
        }
        Intent intent = new Intent(context, JsBridgeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url.getAsString());
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        // Success is reported as soon as the activity start has been requested, not when the new
        // page has loaded.
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
