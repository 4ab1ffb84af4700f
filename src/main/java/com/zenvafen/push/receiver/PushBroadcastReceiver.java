/*
 * Handles two broadcast actions. A vendor-channel connectId is stored under KEY_CONNECT_ID, while
 * Socket packages are dispatched by their integer code. A Socket connectId (1003) is stored under
 * KEY_OTHER_CONNECT_ID with type SocketIO, and after either save PushManager.updateConnectId is
 * called to report it. Code 1004 becomes a notification and 1005 goes to the registered logout
 * listeners. Any other code, including the default 0, is ignored. Listeners are kept in this
 * instance's list, so only broadcasts handled by the same object reach them.
 */
package com.zenvafen.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvafen.push.PushManager;
import com.zenvafen.push.common.Base64;
import com.zenvafen.push.common.NotificationUtils;
import com.zenvafen.push.common.SPUtils;
import com.zenvafen.push.data.ConnectId;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收推送通道的 connectId 与 Socket 服务器的消息：保存并上报 connectId，Socket 推来的消息显示为通知，
 * 账号在别处登录时通知退出
 */
public class PushBroadcastReceiver extends BroadcastReceiver {
    /**
     * Socket 消息：本连接的 connectId
     */
    public static final int CODE_CONNECT_ID = 1003;
    /**
     * Socket 消息：账号已在其他设备登录
     */
    public static final int CODE_LOGOUT = 1005;
    /**
     * Socket 消息：一条推送，msg 为消息包(Base64，'=' 写作 '_')，与厂商通道的 "package" 相同
     */
    public static final int CODE_PUSH_MESSAGE = 1004;

    private final List<LogoutListener> logoutListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushManager.ACTION_CONNECT_ID.equals(intent.getAction())) {
            SPUtils.saveConnectId(context, SPUtils.KEY_CONNECT_ID,
                    new ConnectId(intent.getStringExtra("connectId"), intent.getStringExtra("connectType")));
            PushManager.updateConnectId();
        } else if (PushManager.ACTION_PUSH_MESSAGE_PACKAGE.equals(intent.getAction())) {
            int code = intent.getIntExtra("code", 0);
            String msg = intent.getStringExtra("msg");
            if (code == CODE_CONNECT_ID) {
                SPUtils.saveConnectId(context, SPUtils.KEY_OTHER_CONNECT_ID, new ConnectId(msg, "SocketIO"));
                PushManager.updateConnectId();
            } else if (code == CODE_PUSH_MESSAGE) {
                showNotification(context, msg);
            } else if (code == CODE_LOGOUT) {
                // Newest listener (the screen in front) first; one that an earlier logout() removed is skipped
                List<LogoutListener> listeners = new ArrayList<>(logoutListeners);
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    if (logoutListeners.contains(listeners.get(i))) {
                        listeners.get(i).logout(msg);
                    }
                }
            }
        }
    }

    /**
     * 点击通知打开 ReceivePushMessageActivity，由它保存消息
     */
    private void showNotification(Context context, String pkg) {
        // Restores '=' from '_' before Base64 decoding, then unwraps a nested pushMsg object if
        // one is present. A missing title, msg or msgId, or invalid Base64 or JSON, throws out of
        // onReceive.
        JsonObject pushMsg = new JsonParser().parse(new String(Base64.decode(pkg.replace("_", "=")))).getAsJsonObject();
        if (pushMsg.has("pushMsg")) {
            pushMsg = pushMsg.getAsJsonObject("pushMsg");
        }
        String title = pushMsg.get("title").getAsString();
        Intent intent = new Intent();
        intent.setClassName(context, "com.zenvafen.app.ReceivePushMessageActivity");
        // Passes the encoded package rather than the decoded JSON, so the opened screen receives
        // the same form the vendor channels use.
        intent.putExtra("package", pkg);
        // The notification id is derived from msgId's hash, so the same msgId always yields the
        // same id.
        NotificationUtils.createNotif(context, context.getApplicationInfo().icon, title, title,
                pushMsg.get("msg").getAsString(), intent, pushMsg.get("msgId").getAsString().hashCode());
    }

    public void addLogoutListener(LogoutListener logoutListener) {
        logoutListeners.add(logoutListener);
    }

    public boolean removeLogoutListener(LogoutListener logoutListener) {
        return logoutListeners.remove(logoutListener);
    }

    public void removeAllLogoutListener() {
        logoutListeners.clear();
    }

    public void destroy() {
        logoutListeners.clear();
    }

    public interface LogoutListener {
        void logout(String message);
    }
}
