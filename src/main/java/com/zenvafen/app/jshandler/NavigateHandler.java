/*
 * Opens app screens on request from web pages. The constructor fills a map from native function
 * ids to Activity classes. navigate then reads "type": "web" opens JsBridgeWebActivity with the
 * "url" value in a Bundle, while "native" looks up "functionId" in the map and starts that class.
 * The result goes back to the page through the completion handler.
 */
package com.zenvafen.app.jshandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.app.JsBridgeWebActivity;
import com.zenvafen.app.baidulocation.TeacherSignActivity;
import com.zenvafen.app.mailbox.MailActivity;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.handler.AbsApiHandler;

public class NavigateHandler extends AbsApiHandler {
    private final JsonParser jsonParser = new JsonParser();
    /**
     * Holds raw Class values. Only the two ids registered in getMapData resolve; any other id
     * gives null.
     */
    private Map<String, Class> map = new HashMap<>();
    public NavigateHandler(Context context) {
        super(context);
        getMapData();
    }

    private void getMapData() {
        map.put("yz_native_mail_v1", MailActivity.class);
        map.put("yz_native_teacherSign_v1", TeacherSignActivity.class);
    }

    @JavascriptInterface
    public void navigate(Object obj, CompletionHandler<String> handler) {
        String jsonData = (String) obj;
        // Parsing sits outside the try, so a non-String argument or malformed JSON throws out of
        // navigate and the page gets no reply.
        JsonObject jsonParameter = jsonParser.parse(jsonData).getAsJsonObject();
        // A missing "url" or "type", or an unknown functionId (map.get gives null, so the Intent
        // cannot be built) is reported to the page as a failure.
        try {
            // "url" is read before the type check, so a native request also needs a "url" member.
            final String url = jsonParameter.get("url").getAsString();
            Log.i("type----->", jsonParameter.get("type").getAsString());
            if (jsonParameter.get("type").getAsString().equals("web")) {
                Intent intent = new Intent(context, JsBridgeWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else if(jsonParameter.get("type").getAsString().equals("native")){
                // For example, functionId "yz_native_teacherSign_v1" starts TeacherSignActivity.
                Intent intent = new Intent(context, map.get(jsonParameter.get("functionId").getAsString()));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            handler.complete(new JsBridgeData(false, "打开失败").toJSONString());
            return;
        }
        // Reported as success once a screen is opened, and also for an unrecognised type.
        handler.complete(new JsBridgeData(true, "ok").toJSONString());
    }
}
