/*
 * Handles a tap on a push notification without showing a screen, and every path ends in finish().
 * It gets a Base64 payload, decodes it to JSON, saves the message to Realm and broadcasts that it
 * was saved. It then launches the app if MainActivity is not the root of the top task. Where the
 * payload comes from depends on the ROM type and on whether the intent has a "package" extra.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.zenvafen.app.common.Common;
import com.zenvafen.app.database.DataBaseManager;
import com.zenvafen.app.database.PushDataBase;
import com.zenvafen.push.common.Base64;
import com.zenvafen.push.common.OSUtils;

import io.realm.Realm;

import java.util.List;

public class ReceivePushMessageActivity extends Activity {
    private static final String TAG = ReceivePushMessageActivity.class.getSimpleName();

    private JsonParser jsonParser = new JsonParser();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        String packageParam = "";
        // On EMUI and MIUI (and from the app's own notification of a socket push) the payload comes as
        // the "package" extra. Elsewhere it comes from the XG click's custom content, as a JSON object
        // or as an array whose first element holds it.
        if (OSUtils.getRomType() == OSUtils.ROM_TYPE.EMUI || OSUtils.getRomType() == OSUtils.ROM_TYPE.MIUI
                || getIntent().hasExtra("package")) {
            packageParam = getIntent().getStringExtra("package");
        } else {
            XGPushClickedResult click = XGPushManager.onActivityStarted(this);
            if (click != null && click.getCustomContent() != null) {
                String json = click.getCustomContent();
                // E.g. custom content [{"package":"..."}] yields the first element's package;
                // content starting with neither bracket leaves the payload empty, so the activity
                // closes.
                if (json.startsWith("[")) {
                    packageParam = jsonParser.parse(json).getAsJsonArray().get(0).getAsJsonObject().get("package")
                            .getAsString();
                } else if (json.startsWith("{")) {
                    packageParam = jsonParser.parse(json).getAsJsonObject().get("package").getAsString();
                }
            }
        }

        if (TextUtils.isEmpty(packageParam)) {
            finish();
            return;
        }
        // Each underscore becomes '=', Base64's padding character, before decoding.
        byte[] decode = Base64.decode(packageParam.replace("_", "="));
        String jsonStr = new String(decode);
        Log.i(TAG, jsonStr);
        JsonObject pushMsg = new JsonParser().parse(jsonStr).getAsJsonObject();

        // The fields may sit in a nested pushMsg object or at the top level; the nested one is
        // used when present.
        JsonObject pushMsgObject = pushMsg.getAsJsonObject("pushMsg");
        if (pushMsgObject != null) {
            pushMsg = pushMsgObject;
        }
        JsonObject extend = pushMsg.getAsJsonObject("extend");
        // Each of these keys and extend must be present, since get returns null for a missing key
        // and the call on it would then throw.
        String msg = pushMsg.get("msg").getAsString();
        String msgId = pushMsg.get("msgId").getAsString();
        int msgType = pushMsg.get("msgType").getAsInt();
        String sysId = pushMsg.get("sysId").getAsString();
        String title = pushMsg.get("title").getAsString();
        long time = pushMsg.get("time").getAsLong();

        // Init runs here too because this activity can start while MainActivity is not running,
        // and it comes before the default Realm is opened for the write.
        DataBaseManager.getInstance().init(getApplicationContext(), AppApplication.getInstance().getAccount());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PushDataBase pushDataBase = new PushDataBase();
        pushDataBase.setExtend(extend.toString());
        pushDataBase.setMark(0);
        pushDataBase.setMsgId(msgId);
        pushDataBase.setMsg(msg);
        pushDataBase.setTime(time);
        pushDataBase.setTitle(title);
        pushDataBase.setMsgType(msgType);
        pushDataBase.setSysId(sysId);
        // copyToRealmOrUpdate replaces a stored row with the same primary key instead of adding a
        // second one.
        realm.copyToRealmOrUpdate(pushDataBase);
        realm.commitTransaction();
        realm.close();

        Intent savedIntent = new Intent();
        savedIntent.setAction(Common.ACTION_PUSH_MESSAGE_SAVED_TO_DB);
        // Tells in-process listeners that the stored push messages changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(savedIntent);
        if (!mainIsRunning()) {
            Intent mainIntent = getPackageManager().getLaunchIntentForPackage("com.zenvafen.hebeiyishu");
            startActivity(mainIntent);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean mainIsRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is fetched, and its baseActivity, the task's root, is what gets
        // compared with MainActivity.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos == null || taskInfos.size() <= 0) {
            return false;
        }
        ComponentName topActivity = taskInfos.get(0).baseActivity;
        return MainActivity.class.getName().equals(topActivity.getClassName());
    }
}
