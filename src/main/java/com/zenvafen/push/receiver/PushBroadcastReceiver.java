package com.zenvafen.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvafen.push.PushManager;
import com.zenvafen.push.common.SPUtils;
import com.zenvafen.push.data.ConnectId;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收推送通道的 connectId 与 Socket 服务器的消息：保存并上报 connectId，账号在别处登录时通知退出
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
            } else if (code == CODE_LOGOUT) {
                // logout() removes every listener, so walk a copy
                for (LogoutListener listener : new ArrayList<>(logoutListeners)) {
                    listener.logout(msg);
                }
            }
        }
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
