/*
 * Routes push registration to a vendor SDK chosen by ROM type and reports device, token, login and
 * push-status data to the server, all through one static instance. init must run first, normally
 * in Application.onCreate: it stores the application and config, starts Huawei HMS or Tencent XG
 * registration (Xiaomi waits for getToken), and registers a broadcast receiver. getToken runs per
 * activity to fetch the vendor token. singleLogin records the user and posts the connect id and
 * push status. The update methods copy config fields into request objects, and OkHttpPush posts
 * them as JSON with callbacks that only log.
 */
package com.zenvafen.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zenvafen.push.common.OSUtils;
import com.zenvafen.push.common.OkHttpPush;
import com.zenvafen.push.common.SPUtils;
import com.zenvafen.push.data.ConnectId;
import com.zenvafen.push.data.HistoryPushMsg;
import com.zenvafen.push.data.UpdateConnectId;
import com.zenvafen.push.data.UpdateDeviceInfo;
import com.zenvafen.push.data.UpdatePushStatus;
import com.zenvafen.push.receiver.PushBroadcastReceiver;
import com.zenvafen.push.socket.SocketIOManager;
import com.zenvafen.push.socket.SocketIOService;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PushManager {
    private static final String TAG = "PushManager";

    /**
     * Eagerly created singleton. Every static method reads or writes this object's fields, so
     * state set in init is shared by all later calls.
     */
    public static final PushManager manager = new PushManager();
    private PushConfig pushConfig;

    private PushManager() {}

    /**
     * Returns null until init has stored a config. Most static methods dereference this config and
     * so fail if called before init.
     */
    public static PushConfig pushConfig() {
        return manager.pushConfig;
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 保存账号，系统，登录更新数据
     * <p>
     * ---------------------------------------------------------------
     */
    public static void singleLogin(String account, String systemId) {
        // The login flag has to be set before the two update calls below, because both return
        // early while it is false.
        manager.pushConfig.setAccount(account);
        manager.pushConfig.setSystemId(systemId);
        manager.pushConfig.setLoginStatus(true);
        SocketIOManager.singleLogin(account, systemId);

        // Marks the next connect-id request with otherUnable = 1. updateConnectId clears the flag
        // when it sends that request.
        manager.otherUnable = 1;
        updateConnectId();
        updatePushStatus(1);
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 应用启动时调用（Application.onCreate），注册推送，注册BroadcastReceiver
     * <p>
     * ---------------------------------------------------------------
     */
    private Application application;
    private OSUtils.ROM_TYPE romType;
    /**
     * One-shot flag that only singleLogin sets to 1. It is kept as an Integer and compared with
     * ==, which works here because small boxed values are cached.
     */
    private Integer otherUnable = 0;

    public static void init(Application application, PushConfig pushConfig) {
        manager.application = application;

        // The ROM type chosen here also decides the branch taken later in getToken and destroy.
        manager.romType = OSUtils.getRomType();
        manager.pushConfig = pushConfig;
        // 华为手机
        if (manager.romType == OSUtils.ROM_TYPE.EMUI) {
            Log.e(TAG, "注册华为推送");
            HMSAgent.init(application);
        }
        // 其他手机（小米手机在 getToken 中注册）
        else if (manager.romType != OSUtils.ROM_TYPE.MIUI) {
            // 信鸽注册推送 - 获取Token
            XGPushManager.registerPush(application, new XGIOperateCallback() {
                // On XG success the token is rebroadcast under ACTION_CONNECT_ID with connectType
                // "XinGe", so it reaches the receiver through the same path as tokens from other
                // sources.
                @Override
                public void onSuccess(Object token, int flag) {
                    Log.e("TPush", "信鸽token:" + token + ",flag" + flag);

                    // 信鸽注册成功后 - 再发才好
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CONNECT_ID);
                    // The cast assumes the SDK hands over the token as a String; any other type
                    // throws ClassCastException here.
                    intent.putExtra("connectId", (String) token);
                    intent.putExtra("connectType", "XinGe");

                    // Sent as an ordered broadcast with no receiver permission. It matches the
                    // filter that registerReceiver installs.
                    application.sendOrderedBroadcast(intent, null);
                }

                @Override
                public void onFail(Object token, int flag, String msg) {
                    Log.e("TPush", "+++ register push fail. token:" + token + ", errCode:" + flag + ",msg:" + msg);
                }
            });
        }

        // Runs on all three ROM branches, so the receiver is always registered once init returns.
        manager.registerReceiver(application);
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 获取推送Token---activity启动时调用
     * <p>
     * ---------------------------------------------------------------
     */
    public static void getToken(Activity activity) {
        // On EMUI the token itself is not delivered here; this handler only logs the return code
        // of the request.
        if (manager.romType == OSUtils.ROM_TYPE.EMUI) {
            Log.e(TAG, "获取华为推送Token");
            HMSAgent.checkUpdate(activity);
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    Log.i(TAG, "HMS getToken end:" + rtnCode);
                }
            });

        }
        // 小米手机
        else if (manager.romType == OSUtils.ROM_TYPE.MIUI) {
            // 小米注册 - 获取RegId
            if (manager.shouldInit(activity)) {
                // Xiaomi registration runs only in the main process, so secondary processes that
                // create activities do not register a second time.
                Log.e(TAG, "获取小米RegId");
                MiPushClient.registerPush(activity, manager.pushConfig.getXmAppId(), manager.pushConfig.getXmAppKey());
            }
        }
        //其他手机
        else {
            if (manager.shouldInit(activity)) {
                // 信鸽注册 - 获取Token
                Log.e(TAG, "获取信鸽Token");
                // Same main-process guard as the MIUI branch, applied to fetching the XG token.
                XGPushConfig.getToken(activity);
            }
        }
    }

    // 当前进程是否为应用主进程
    private boolean shouldInit(Context context) {
        // Returns true only when some running process has this process's pid and a name equal to
        // the package name, which is the name of the default main process.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 服务未运行时启动服务
     * <p>
     * ---------------------------------------------------------------
     */
    public static void startService(Activity activity) {
        // 启动服务
        if (manager.isServiceRunning(activity, SocketIOService.class)) {
            // Nothing is started again if a matching service is already listed, so repeated calls
            // from several activities are harmless.
            Log.e(TAG, "SocketIOService is running");
        } else {
            // The service receives its gate URL and app id as extras, read from the config at the
            // time of the call.
            Intent intent = new Intent(activity, SocketIOService.class);
            intent.putExtra("gateUrl", manager.pushConfig.getGateUrl());
            intent.putExtra("appId", manager.pushConfig.getAppId());
            activity.startService(intent);
        }
    }

    /**
     * Matches by substring of the running service's class name. For example, for SocketIOService,
     * any listed class name that contains "com.zenvafen.push.socket.SocketIOService" counts as
     * running.
     */
    public boolean isServiceRunning(Context context, Class aClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        // An empty list of running services means nothing matches, so the method returns false.
        if (services.size() <= 0) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            Log.d(TAG, services.get(i).service.getClassName());
            if (services.get(i).service.getClassName().contains(aClass.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 应用销毁时解除绑定
     * <p>
     * ---------------------------------------------------------------
     */
    public static void destroy(Application application) {
        if (manager.romType == OSUtils.ROM_TYPE.EMUI) {
            // HMS is torn down only on EMUI, mirroring the only branch of init that started it.
            HMSAgent.destroy();
        }
        // The receiver must have been registered by init. Unregistering a receiver that was never
        // registered makes Android throw IllegalArgumentException.
        manager.unregisterReceiver(application);
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 注册接收推送广播的Receiver
     * <p>
     * ---------------------------------------------------------------
     */
    // connectId 广播
    public static final String ACTION_CONNECT_ID = "com.zenvafen.push.PushManager.connectId";

    // 推送消息包名广播
    public static final String ACTION_PUSH_MESSAGE_PACKAGE = "com.zenvafen.push.PushManager.pushPackage";

    /**
     * Created once with the manager and reused for register, unregister and the logout-listener
     * calls below.
     */
    private final PushBroadcastReceiver pushBroadcastReceiver = new PushBroadcastReceiver();

    /**
     * The filter covers the connect-id and push-package actions only.
     */
    private void registerReceiver(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CONNECT_ID);
        filter.addAction(ACTION_PUSH_MESSAGE_PACKAGE);
        if (Build.VERSION.SDK_INT >= 33) {
            // 只收本应用发出的广播
            application.registerReceiver(pushBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 发送方须持有本应用的签名级权限
            application.registerReceiver(pushBroadcastReceiver, filter, application.getPackageName() + ".permission.MIPUSH_RECEIVE", null);
        }
    }

    private void unregisterReceiver(Application application) {
        // The receiver's own cleanup runs before it is detached from the application.
        pushBroadcastReceiver.destroy();
        application.unregisterReceiver(pushBroadcastReceiver);
    }

    /**
     * Listeners are stored on the shared receiver, so they stay in place across activities until
     * they are removed or destroy runs.
     */
    public static void addLogoutListener(PushBroadcastReceiver.LogoutListener logoutListener) {
        manager.pushBroadcastReceiver.addLogoutListener(logoutListener);
    }

    public static boolean removeLogoutListener(PushBroadcastReceiver.LogoutListener logoutListener) {
        return manager.pushBroadcastReceiver.removeLogoutListener(logoutListener);
    }

    public static void removeAllLogoutListener() {
        manager.pushBroadcastReceiver.removeAllLogoutListener();
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 注册推送设备 之 更新设备详情
     * <p>
     * ---------------------------------------------------------------
     */
    public static void updateDeviceInfo() {
        // Unlike the other update methods, this one has no login check, so device details can be
        // sent before singleLogin.
        UpdateDeviceInfo updateDeviceInfo = new UpdateDeviceInfo();
        updateDeviceInfo.setAppId(manager.pushConfig.getAppId());
        updateDeviceInfo.setDeviceId(SocketIOManager.getInstance().getDeviceId(manager.application));
        updateDeviceInfo.setDeviceModel(Build.MODEL);
        // The device name field is filled with the brand rather than a user-visible name.
        updateDeviceInfo.setDeviceName(Build.BRAND);
        updateDeviceInfo.setSystemName("Android");
        updateDeviceInfo.setSystemVersion(Build.VERSION.RELEASE);

        // The request runs asynchronously. Both callbacks only log, so a failure is not retried or
        // reported to the caller.
        OkHttpPush.manager().postApplicationJson(manager.pushConfig.getUpdateDeviceInfoUrl(), updateDeviceInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "updateDeviceInfo 失败" + updateDeviceInfo.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body as a string consumes it and closes the response.
                Log.i(TAG, "updateDeviceInfo: " + updateDeviceInfo.toString() + " - " + response.body().string());
            }
        });
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 注册推送设备 之 更新connectId
     * <p>
     * ---------------------------------------------------------------
     */
    public static void updateConnectId() {
        if (!manager.pushConfig.isLoginStatus()){
            return;
        }

        // The primary stored connect id wins, and the alternate key is a fallback. If neither key
        // holds a value, no request is sent.
        ConnectId connectId = SPUtils.getData(manager.application, SPUtils.KEY_CONNECT_ID, ConnectId.class);
        if (connectId == null) {
            connectId = SPUtils.getData(manager.application, SPUtils.KEY_OTHER_CONNECT_ID, ConnectId.class);
        }
        if (connectId == null) {
            return;
        }

        UpdateConnectId updateConnectId = new UpdateConnectId();
        updateConnectId.setAccount(manager.pushConfig.getAccount());
        updateConnectId.setAppId(manager.pushConfig.getAppId());
        updateConnectId.setDeviceId(SocketIOManager.getInstance().getDeviceId(manager.application));
        updateConnectId.setConnectId(connectId.getConnectId());
        // The server receives the stored id's code as the connect type.
        updateConnectId.setConnectType(connectId.getCode());
        updateConnectId.setSystemId(manager.pushConfig.getSystemId());
        if (manager.otherUnable == 1) {
            updateConnectId.setOtherUnable(1);
            // The flag is cleared as soon as it is copied, so only the first connect-id request
            // after singleLogin carries otherUnable = 1.
            manager.otherUnable = 0;
        }

        OkHttpPush.manager().postApplicationJson(manager.pushConfig.getUpdateConnectIdUrl(), updateConnectId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "updateConnectId 失败" + updateConnectId.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "updateConnectId: " + updateConnectId.toString() + " - " + response.body().string());
            }
        });
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 注册推送设备 之 更新推送状态
     * <p>
     * ---------------------------------------------------------------
     */
    public static void updatePushStatus(Integer status) {
        if (!manager.pushConfig.isLoginStatus()){
            return;
        }

        UpdatePushStatus updatePushStatus = new UpdatePushStatus();
        updatePushStatus.setAccount(manager.pushConfig.getAccount());
        updatePushStatus.setAppId(manager.pushConfig.getAppId());
        updatePushStatus.setSystemId(manager.pushConfig.getSystemId());
        updatePushStatus.setDeviceId(SocketIOManager.getInstance().getDeviceId(manager.application));
        // singleLogin passes 1 here, and callers pass their own value to change the status later.
        updatePushStatus.setEnable(status);

        OkHttpPush.manager().postApplicationJson(manager.pushConfig.getUpdatePushStatusUrl(), updatePushStatus, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "updatePushStatus 失败" + updatePushStatus.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "updatePushStatus: " + updatePushStatus.toString() + " - " + response.body().string());
            }
        });
    }

    /**
     * ---------------------------------------------------------------
     * <p>
     * 历史推送的消息
     * <p>
     * ---------------------------------------------------------------
     */
    public static void historyPushMsg(long startTime, Callback callback) {
        // When the user is not logged in this method returns without invoking the callback, so the
        // caller gets no response at all.
        if (!manager.pushConfig.isLoginStatus()){
            return;
        }

        HistoryPushMsg historyPushMsg = new HistoryPushMsg();
        historyPushMsg.setAccount(manager.pushConfig.getAccount());
        historyPushMsg.setAppId(manager.pushConfig.getAppId());
        historyPushMsg.setSystemId(manager.pushConfig.getSystemId());
        // The start time is passed through unchanged, with no range check.
        historyPushMsg.setStartTime(startTime);

        // The caller's own callback receives the raw OkHttp response and is responsible for
        // reading and closing it.
        OkHttpPush.manager().postApplicationJson(manager.pushConfig.getHistoryPushMsg(), historyPushMsg, callback);
    }
}
