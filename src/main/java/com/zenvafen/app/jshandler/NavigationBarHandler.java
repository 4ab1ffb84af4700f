/*
 * Lets a web page change the title and menu text of the hosting BaseJsBridgeWebActivity. Both
 * methods parse a JSON string message for "title" and post the view change with runOnUiThread,
 * because JavascriptInterface calls arrive on a WebView thread rather than the main thread. The
 * base class receives the application context, while the activity reference is kept for UI access.
 */
package com.zenvafen.app.jshandler;

import android.support.v7.app.ActionBar;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.base.BaseJsBridgeWebActivity;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class NavigationBarHandler extends AbsApiHandler {

    private final JsonParser jsonParser = new JsonParser();
    private BaseJsBridgeWebActivity jsCallNativeActivity;

    public NavigationBarHandler(BaseJsBridgeWebActivity jsCallNativeActivity) {
        super(jsCallNativeActivity.getApplicationContext());
        this.jsCallNativeActivity = jsCallNativeActivity;
    }

    @JavascriptInterface
    public void setNavigationBarTitle(Object msg, CompletionHandler<String> handler) {
        String info = (String) msg;
        JsonObject infoJsonObject = jsonParser.parse(info).getAsJsonObject();
        final String title = infoJsonObject.get("title").getAsString();

        // With no support action bar, the title is not stored either and the page receives the
        // failure message.
        final ActionBar actionBar = jsCallNativeActivity.getSupportActionBar();
        if (actionBar != null) {
            try {
                // The title is stored on the activity on the calling thread before the action bar
                // update is posted.
                jsCallNativeActivity.setActivityTitle(title);
                jsCallNativeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actionBar.setTitle(title);
                    }
                });
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            // Success is sent without waiting for the posted Runnable, and also after a caught
            // exception.
            handler.complete(new JsBridgeData(true, "ok").toJSONString());
        } else {
            handler.complete(new JsBridgeData(false, "设置标题失败").toJSONString());
        }
    }

    @JavascriptInterface
    public void setNavigationBarMenuText(Object msg, CompletionHandler<String> handler) {
        String info = (String) msg;
        JsonObject infoJsonObject = jsonParser.parse(info).getAsJsonObject();
        final String title = infoJsonObject.get("title").getAsString();

        try {
            jsCallNativeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jsCallNativeActivity.setMenuItemText(title);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // There is no action bar check here: the reply is success whenever "title" was read.
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
