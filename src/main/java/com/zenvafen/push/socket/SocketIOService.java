/*
 * Starts the push connection from intent extras: each start command takes gateUrl and appId,
 * keeping values from earlier starts, stops the service if either is missing, and otherwise calls
 * SocketIOManager.init. Destroying the service tears the connection down. The preference name and
 * key constants also locate SocketIOManager's cached address.
 */
package com.zenvafen.push.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SocketIOService extends Service {

    private static final String TAG = "SocketIOService";
    public static final String SHARED_PREFERENCE_NAME = "yzPushConfig";
    public static final String SHARED_PREFERENCE_KEY = "socketIoUrl";
    private String gateUrl;
    private String appId;

    public SocketIOService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, or one without extras stops the service.
        if (intent == null || intent.getExtras() == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Values from the first start are kept for the service's lifetime; later intents cannot
        // change them.
        if (gateUrl == null) {
            gateUrl = intent.getExtras().getString("gateUrl");
        }
        if (appId == null) {
            appId = intent.getExtras().getString("appId");
        }
        if (gateUrl == null || appId == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        Log.e(TAG, gateUrl + " : " + appId);
        // init runs on every valid start command, so each one resolves the address and opens a
        // socket again.
        SocketIOManager.init(gateUrl, appId, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // Returning null refuses binding; the service works only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        SocketIOManager.destroy();
        super.onDestroy();
    }

}
