/*
 * Holds process-wide state reached through the static instance set in onCreate: the logged-in
 * account details, the login data object and a string map of network configuration. The account,
 * system id and login-flag setters also copy their values into the push library's configuration,
 * which onCreate initialises together with the web view engine. Toasts and dialog dismissal are
 * posted to a main-thread handler so that callbacks on other threads can use them.
 */
package com.zenvafen.app;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.view.HintDialog;
import com.zenvafen.push.PushConfig;
import com.zenvafen.push.PushManager;

import wendu.dsbridge.X5WebManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用：登录状态、网络配置（key/value）与全局提示框
 */
public class AppApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static AppApplication instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled through putAppNetConfigByKeyAndValue; readers ask for keys such as "oa_file_upload"
     * and get null for any key that was never put.
     */
    private final Map<String, Object> appNetConfig = new HashMap<>();
    private ProgressDialog loadingDialog;

    private String account;
    private String password;
    private String systemId;
    private boolean login;
    private Login.LoginData loginData = Login.LoginData.getInstance();

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PushConfig pushConfig = new PushConfig();
        pushConfig.setAppId(Settings.getInstance().appId());
        pushConfig.setXmAppId(Settings.getInstance().xmAppId());
        pushConfig.setXmAppKey(Settings.getInstance().xmAppKey());
        // This push configuration receives the app id and vendor keys; account, system id and
        // login state are added later by the setters below.
        PushManager.init(this, pushConfig);
        X5WebManager.getX5web().init(this);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        PushManager.pushConfig().setAccount(account);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Unlike the other account setters, the password is kept only here and is not passed to
        // the push configuration.
        this.password = password;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
        PushManager.pushConfig().setSystemId(systemId);
    }

    public void setLogin(boolean login) {
        this.login = login;
        PushManager.pushConfig().setLoginStatus(login);
    }

    public Login.LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(Login.LoginData loginData) {
        this.loginData = loginData;
    }

    public Object getAppNetConfigValueByKey(String key) {
        return appNetConfig.get(key);
    }

    public void putAppNetConfigByKeyAndValue(String key, String value) {
        appNetConfig.put(key, value);
    }

    /**
     * 可在任意线程调用
     */
    public void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingDialog(String title, String msg, Context context) {
        // Any earlier dialog is dismissed first, so only one loading dialog is tracked at a time.
        cancelLoadingDialog();
        loadingDialog = ProgressDialog.show(context, title, msg, true, true);
    }

    /**
     * 可在任意线程调用
     */
    public void cancelLoadingDialog() {
        final ProgressDialog dialog = loadingDialog;
        // The field is cleared at once, so a second call posts nothing, while the actual dismiss
        // waits for the main thread.
        loadingDialog = null;
        if (dialog != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created cancelable, so the user may already have closed it
                    // before the posted dismiss runs.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public void showHintDialog(String title, String msg, Context context) {
        final HintDialog hintDialog = new HintDialog(context);
        hintDialog.setTitle(title);
        hintDialog.setMessage(msg);
        // The OK button only dismisses the dialog; no other action is attached.
        hintDialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
    }
}
