/*
 * Keeps one process-wide push connection. init finds a socket server address, either from a copy
 * cached in shared preferences for up to one day or from a gate HTTP endpoint, then opens a
 * socket.io connection to it. On connect it sends the device info. Every pushed message and every
 * send acknowledgement is rebroadcast as an ordered broadcast to the app's own package. When the
 * server reports a connect id and the push config shows a logged-in user, a login message carrying
 * that id is sent. appId, context, deviceId, connectId and the login flag live on the singleton
 * and are shared by all socket callbacks.
 */
package com.zenvafen.push.socket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvafen.push.PushManager;
import com.zenvafen.push.common.OkHttpPush;
import com.zenvafen.push.receiver.PushBroadcastReceiver;
import com.zenvafen.push.socket.entity.BaseData;
import com.zenvafen.push.socket.entity.DeviceInfo;
import com.zenvafen.push.socket.entity.SingleLogin;
import com.zenvafen.push.socket.entity.SocketIOUrl;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOManager {

    private static final String TAG = "SocketIOManager";

    /**
     * Eagerly created singleton; the static init, singleLogin and destroy methods all act on this
     * one instance.
     */
    private static SocketIOManager ourInstance = new SocketIOManager();

    private Socket socketIo;

    /**
     * Lifetime of the cached socket address in milliseconds (24 * 60 * 60 * 1000).
     */
    private static final long ONE_DAY = 86400000L;

    private String appId;
    private Context context;
    private String deviceId;
    /**
     * Set from a CODE_CONNECT_ID server message and copied into every login payload; null until
     * that message arrives.
     */
    private String connectId;

    /**
     * True after an explicit singleLogin call; it forces login type 0 and is cleared when a send
     * is acknowledged with code 1006.
     */
    private boolean singleLoginFlag = false;

    public static SocketIOManager getInstance() {
        return ourInstance;
    }

    private SocketIOManager() {
    }

    /**
     * Context and appId are stored before the address is resolved, because getSocketUrl and every
     * later callback read them from the instance.
     */
    public static void init(String gateUrl, String appId, Context context) {
        ourInstance.context = context;
        ourInstance.appId = appId;
        ourInstance.getSocketUrl(gateUrl, appId);
    }

    /**
     * If the socket is not connected yet, sendMessage drops this login; because the flag is set
     * here, a later connect id message resends it from the push config with type 0.
     */
    public static void singleLogin(String account, String systemId) {
        ourInstance.singleLoginFlag = true;
        ourInstance.sendSingleLogin(account, 0, systemId);
    }

    /**
     * 获取SocketURL地址 本地保存地址 超过1天的重新获取
     */
    private void getSocketUrl(String gateUrl, String appId) {
        SharedPreferences sp = context.getSharedPreferences(SocketIOService.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String socketUrl = sp.getString(SocketIOService.SHARED_PREFERENCE_KEY, "");
        // An empty string means nothing is cached, so the address comes from the network.
        if ("".equals(socketUrl)) {
            gateSocketURLFromNet(gateUrl, appId);
        } else {
            SocketIOUrl socketIOUrl = new Gson().fromJson(socketUrl, SocketIOUrl.class);
            // A cached address is reused while it is younger than one day, e.g. saved at time t,
            // it is used while now < t + 86400000.
            if (socketIOUrl.getDatetime() + ONE_DAY > System.currentTimeMillis()) {
                initSocketIo(socketIOUrl);
            } else {
                gateSocketURLFromNet(gateUrl, appId);
            }
        }
    }

    /**
     * 获取Socket配置信息
     */
    private void gateSocketURLFromNet(String gateUrl, String appId) {
        // The request is asynchronous, so the socket is set up only when the response arrives; on
        // failure only a log is written and no retry is made.
        OkHttpPush.manager().getSocketIoUrl(gateUrl, appId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "获取SocketURL失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String result = responseBody.string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            final int code = jsonObject.getInt("code");
                            // Only a JSON body code of 2000 yields an address; other codes and
                            // non-200 HTTP statuses end without any action.
                            if (2000 == code) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                String ip = jsonObjectData.getString("ip");
                                int port = jsonObjectData.getInt("port");
                                SocketIOUrl socketIOUrl = new SocketIOUrl();
                                socketIOUrl.setUrl("http://" + ip + ":" + port);
                                socketIOUrl.setDatetime(System.currentTimeMillis());
                                initSocketIo(socketIOUrl);
                                // The cache is refreshed only from a successful gate response.
                                saveSocketURL(socketIOUrl);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * SocketIo初始化
     */
    private void initSocketIo(SocketIOUrl socketIOUrl) {
        try {
            // IO.socket only parses the URL here; a malformed one throws URISyntaxException,
            // caught below, and no connection is attempted.
            socketIo = IO.socket(socketIOUrl.getUrl());
            socketIo.on("onMessage", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "onMessage: " + args[0].toString());
                    try {
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        int code = jsonObject.getInt("code");
                        // Each pushed message must be JSON with an int code and a string msg; it
                        // is forwarded through handlerMessage.
                        handlerMessage(code, jsonObject.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When the server requests an acknowledgement, the last argument is an Ack; it
                    // is answered with a single null.
                    if (args.length == 2) {
                        if (args[1] != null && args[1] instanceof Ack) {
                            ((Ack) args[1]).call(new Object[]{null});
                        }
                    }
                }
            }).on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "EVENT_CONNECT");
                    // Device info is sent on every connect event, so the server learns the device
                    // id for each session.
                    sendDeviceInfo();
                }
            }).on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "EVENT_CONNECT_TIMEOUT");
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "EVENT_DISCONNECT");
                }
            });
            socketIo.connect();
            Log.e(TAG, "socketIo 初始化成功 : " + socketIOUrl.getUrl());
        } catch (URISyntaxException e) {
            Log.e(TAG, "socketIo 初始化失败" + e.getMessage());
        }
    }

    /**
     * 获取设备信息 deviceId
     */
    public String getDeviceId(Context context) {
        // Cached in memory after the first successful call, so the file is normally read once
        // while the instance lives.
        if (deviceId != null) {
            return deviceId;
        }
        String uuid = null;
        String path = "uuid";
        // The id is kept in app-specific external storage under uuid/<package name>/uuid, so it
        // survives restarts of the app.
        File appDir = new File(context.getExternalFilesDir(path), context.getPackageName());
        File uuidFile = new File(appDir, "uuid");
        if (uuidFile.exists()) {
            FileInputStream fis = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                fis = new FileInputStream(uuidFile);
                inputStreamReader = new InputStreamReader(fis, "utf-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String readLine;
                // The stored line is accepted only if it is exactly 32 characters, the length of a
                // UUID with its four dashes removed; anything else is replaced by a fresh id.
                if ((readLine = bufferedReader.readLine()) != null && readLine.length() == 32) {
                    uuid = readLine;
                } else {
                    uuid = UUID.randomUUID().toString().toLowerCase().replace("-", "");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    FileWriter fw = null;
                    try {
                        if (!uuidFile.exists()) {
                            uuidFile.createNewFile();
                        }
                        // false truncates the file, replacing the rejected content.
                        fw = new FileWriter(uuidFile, false);
                        fw.append(uuid);
                        fw.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fw != null) fw.close();
                        } catch (IOException e) {
                        }
                    }
                }
                bufferedReader.close();
                inputStreamReader.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            uuid = UUID.randomUUID().toString().toLowerCase().replace("-", "");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            FileWriter fw = null;
            try {
                if (!uuidFile.exists()) {
                    uuidFile.createNewFile();
                }
                // Append mode writes into the file that was just created empty.
                fw = new FileWriter(uuidFile, true);
                fw.append(uuid);
                fw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fw != null) fw.close();
                } catch (IOException e) {
                }
            }
        }
        // If opening or reading an existing file throws, uuid stays null, so deviceId is null and
        // the next call tries again.
        deviceId = uuid;
        return deviceId;
    }

    /**
     * 发送第一次需要知晓的Socket数据
     */
    private void sendDeviceInfo() {
        deviceId = getDeviceId(context);
        // appId fills both of the first two constructor arguments.
        DeviceInfo deviceInfo = new DeviceInfo(appId, appId, deviceId);
        sendMessage(new Gson().toJson(deviceInfo));
    }

    /**
     * 发送登陆数据
     */
    private void sendSingleLogin(String account, Integer type, String systemId) {
        // deviceId is whatever sendDeviceInfo last set and connectId whatever the server last
        // sent; either may still be null.
        SingleLogin singleLogin = new SingleLogin();
        singleLogin.setAppId(appId);
        singleLogin.setSystemId(systemId);
        singleLogin.setAccount(account);
        singleLogin.setDeviceId(deviceId);
        singleLogin.setType(type);
        // The flag overrides the passed type, so a session started through singleLogin always
        // reports type 0.
        if (singleLoginFlag) {
            singleLogin.setType(0);
        }
        singleLogin.setConnectId(connectId);
        sendMessage(new Gson().toJson(singleLogin));
    }

    /**
     * 发送数据
     */
    private void sendMessage(String message) {
        // Messages sent while disconnected are dropped, not queued.
        if (socketIo == null || !socketIo.connected()) {
            return;
        }
        // The payload JSON string is wrapped in BaseData and reserialized through Gson into a
        // JSONObject, so socket.io sends it as an object.
        BaseData baseData = new BaseData(message);
        Log.e(TAG, "发送消息:" + baseData.toString());
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(baseData));
            socketIo.emit("baseData", new Object[]{jsonObject}, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.e(TAG, "Ack: " + args[0].toString());
                    try {
                        JSONObject json = new JSONObject(args[0].toString());
                        int code = json.getInt("code");
                        // Clearing the flag here makes the next connect id trigger a type 1 login
                        // instead of type 0.
                        if (code == 1006) {
                            singleLoginFlag = false;
                        }
                        // Acknowledgements go through the same broadcast path as pushed messages.
                        handlerMessage(code, json.getString("msg"));
                    } catch (JSONException e) {
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 处理服务器消息
     */
    private void handlerMessage(Integer code, String message) {
        Intent intent = new Intent();
        intent.setAction(PushManager.ACTION_PUSH_MESSAGE_PACKAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("msg", message);
        // Ordered broadcast limited to this app's package with no permission, so receivers run one
        // at a time and can abort it.
        context.sendOrderedBroadcast(intent, null);

        // The connect id arrives in msg and is stored before logging in, so sendSingleLogin can
        // include it.
        if (code == PushBroadcastReceiver.CODE_CONNECT_ID) {
            connectId = message;
            if (PushManager.pushConfig().isLoginStatus()) {
                String account = PushManager.pushConfig().getAccount();
                String systemId = PushManager.pushConfig().getSystemId();
                // Without both an account and a systemId no login is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(systemId)) {
                    return;
                }
                if (singleLoginFlag) {
                    sendSingleLogin(account, 0, systemId);
                } else {
                    sendSingleLogin(account, 1, systemId);
                }
            }
        }
    }

    /**
     * 保存Socket地址
     */
    private void saveSocketURL(SocketIOUrl socketIOUrl) {
        SharedPreferences sp = context.getSharedPreferences(SocketIOService.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SocketIOService.SHARED_PREFERENCE_KEY, new Gson().toJson(socketIOUrl));
        // commit writes synchronously and returns whether it succeeded; a failed write is not
        // logged.
        if (edit.commit()) {
            Log.e(TAG, "保存SocketURL成功");
        }
    }

    /**
     * Socket销毁
     */
    public static void destroy() {
        // Clearing the context and socket lets a later init start from scratch; off removes every
        // listener after the disconnect.
        ourInstance.context = null;
        if (ourInstance.socketIo != null) {
            ourInstance.socketIo.disconnect();
            ourInstance.socketIo.off();
        }
        ourInstance.socketIo = null;
    }
}
