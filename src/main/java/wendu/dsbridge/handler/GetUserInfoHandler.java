/*
 * Page-facing UserInfo API that reads the stored user JSON from SharedPreferences and sends it
 * back wrapped in a JsBridgeData reply.
 */
package wendu.dsbridge.handler;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonParser;

import wendu.dsbridge.X5WebManager;
import wendu.dsbridge.appointment.CompletionHandler;
import wendu.dsbridge.appointment.JsBridgeData;

/**
 * 页面取登录用户信息：UserInfo.getUserInfo，回 data 为 X5WebManager.saveUserInfo 存下的用户信息对象
 */
public class GetUserInfoHandler extends AbsApiHandler {

    public GetUserInfoHandler(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler<String> handler) {
        // Defaults to null when nothing was saved, for example before the first login.
        String info = context.getSharedPreferences(X5WebManager.SHARED_PREFERENCE_NAME_X5_USER_INFO, Context.MODE_PRIVATE)
                .getString(X5WebManager.SHARED_PREFERENCE_KEY_USER_INFO, null);
        // isEmpty treats both null and an empty string as no user.
        if (TextUtils.isEmpty(info)) {
            handler.complete(new JsBridgeData(false, "没有用户信息").toJSONString());
        } else {
            // Parsing first embeds the user as a JSON object inside the reply rather than as a
            // quoted string; malformed stored text throws here, which DWebView.call catches, so
            // the page callback is never called.
            handler.complete(new JsBridgeData(true, "ok", new JsonParser().parse(info)).toJSONString());
        }
    }
}
