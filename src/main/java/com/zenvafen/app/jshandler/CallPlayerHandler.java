/*
 * Lets a web page start the native video player. sPlayer reads id, title, content, url and
 * startSecond from a JSON string message and copies them under the same keys into a Bundle placed
 * in the "bundle" extra. It then launches VideoActivity for a result with request code 1128. The
 * page gets "ok" as soon as the launch is requested.
 */
package com.zenvafen.app.jshandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.video.VideoActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class CallPlayerHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();

    public CallPlayerHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void sPlayer(Object msg, CompletionHandler<String> handler) {
        String info = (String) msg;
        JsonObject infoJsonObject = jsonParser.parse(info).getAsJsonObject();
        String id = infoJsonObject.get("id").getAsString();
        String title = infoJsonObject.get("title").getAsString();
        String content = infoJsonObject.get("content").getAsString();
        String url = infoJsonObject.get("url").getAsString();
        // Read as a long, so {"startSecond":90} stores 90L. All five members must be present,
        // because a missing one makes get return null and the call throw before replying.
        long startSecond = infoJsonObject.get("startSecond").getAsLong();

        Intent openWebCallPlayer = new Intent(context, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("url", url);
        bundle.putLong("startSecond", startSecond);
        openWebCallPlayer.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(openWebCallPlayer, 1128);
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
