/*
 * Splash screen that loads server key/value configuration, asks for runtime permissions, starts
 * push and then routes to the main or login screen. On create it first replays the key/value list
 * cached in the "key_value" preferences into the application. It then requests a fresh list; a
 * non-empty result overwrites that cache and is applied again. Each start checks five permissions,
 * and once they are granted, directly or through the EasyPermissions callback, push is set up and
 * the cached login is read. A 2.5 second timer then picks the next screen by whether an account is
 * known. Denial shows a dialog that leads to the app settings page or exits the process.
 */
package com.zenvafen.app;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.data.KeyValueInfo;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.network.business.QueryKeyValue;
import com.zenvafen.app.network.data.OaDataV3;
import com.zenvafen.push.PushManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * JSON text of the last cached key/value rows, or null when nothing was cached; only read in
     * getKeyValue.
     */
    private String valueInfo = "";
    /**
     * Serializes the fetched rows back into the JSON array kept in preferences.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.layout_launch);
        // Values from the last successful query are applied immediately. A later successful query
        // applies fresh values over them.
        getKeyValue();
        queryKeyValue();
    }

    private void getKeyValue(){
        SharedPreferences settings = getSharedPreferences("key_value",MODE_PRIVATE);
        valueInfo = settings.getString("key_value",null);
        // Skips a missing value (null), an empty string and an empty JSON array. Each element is
        // parsed as an object with "key" and "value" strings; for example,
        // [{"key":"a","value":"b"}] passes a and b to the application.
        if (!TextUtils.isEmpty(valueInfo) && !valueInfo.equals("[]")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(valueInfo);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(index));
                    AppApplication.getInstance().putAppNetConfigByKeyAndValue(jsonObject.getString("key"), jsonObject.getString("value"));
                }
            } catch (JSONException e) {
                // A malformed element ends the loop at that point. Entries before it stay applied;
                // entries after it are not applied.
                e.printStackTrace();
            }
        }
    }

    private void queryKeyValue() {
        // The request carries the login system ids from Settings and a default-constructed
        // parameter object.
        QueryKeyValue.QueryKeyValueRequest queryKeyValueRequest = new QueryKeyValue.QueryKeyValueRequest(Settings.getInstance().loginSystemIds(), new QueryKeyValue.QueryKeyValueParam());
        NetWorkManager.getInstance().apiV3(queryKeyValueRequest, new TypeToken<OaDataV3<KeyValueInfo>>() {
        }, new NetWorkCallBack<OaDataV3<KeyValueInfo>>() {
            @Override
            public void fail(final String msg) {
                // The toast goes through runOnUiThread, so it works whichever thread delivers the
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LaunchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3<KeyValueInfo> object, String systemId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 2000 is the success code. Any other value shows the server message and
                        // leaves the cache untouched.
                        if (object.getErr_code() != 2000) {
                            Toast.makeText(LaunchActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty row list keeps the previous cache instead of replacing it
                            // with an empty array.
                            if (object.getData().getRows().size() > 0) {
                                SharedPreferences setting = getSharedPreferences("key_value", MODE_PRIVATE);
                                SharedPreferences.Editor editor = setting.edit();
                                editor.putString("key_value", gson.toJson(object.getData().getRows()));
                                // commit writes synchronously, so the new cache is stored before
                                // the rows are applied to the application.
                                editor.commit();
                                for (KeyValueInfo.RowsData rows : object.getData().getRows())
                                    AppApplication.getInstance().putAppNetConfigByKeyAndValue(rows.getKey(), rows.getValue());
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onStart() {
        // The check runs on every onStart, so coming back from the settings page tests all five
        // permissions again.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(this, perms)) {
            PushManager.updateDeviceInfo();
            PushManager.getToken(this);
            PushManager.startService(this);
            // Same sequence as onPermissionsGranted; both paths end in the delayed routing.
            chackLogin();
        } else {
            // Request code 0. The outcome returns through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用存储权限和电话识别码等权限！", 0, perms);
        }
        super.onStart();
    }

    private void chackLogin() {
        // Reads the cached login through Login.LoginData before routing. The routing decision
        // later reads the account from AppApplication.
        Login.LoginData.getInstance().getCache(getApplicationContext());
        startToMain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startToMain() {
        // A new Timer is created on each call. Its task runs on the timer thread after 2500 ms, so
        // the screen switch is posted back to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A non-empty account opens MainActivity with a cleared task, so back
                        // cannot return here. Otherwise LoginActivity is started on top of this
                        // activity.
                        if (!TextUtils.isEmpty(AppApplication.getInstance().getAccount())) {
                            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }, 2500);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Invoked by EasyPermissions with the permissions that were granted. It then runs the same
        // push setup and routing as onStart.
        PushManager.updateDeviceInfo();
        PushManager.getToken(this);
        PushManager.startService(this);
        chackLogin();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial shows the dialog instead of routing, so no screen switch happens from this
        // path.
        showNormalDialog();
    }

    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("");
        normalDialog.setMessage("信任是美好的开始，请授权相关权限，让我们更好的为你服务");
        normalDialog.setPositiveButton("去授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        // Opens this app's system details page; NEW_TASK starts settings in its
                        // own task.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(),
                                null));
                        startActivity(localIntent);
                    }
                });
        normalDialog.setNegativeButton("关闭应用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process rather than only this activity.
                        System.exit(0);
                    }
                });
        normalDialog.show();
    }
}
