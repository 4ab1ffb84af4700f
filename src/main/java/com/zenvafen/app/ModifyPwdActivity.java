/*
 * Lets the signed-in user change their password. A tap on the button validates the three fields,
 * then sends the old and new password with a loading dialog shown. On a success code it stores the
 * new password with the login data and with the web layer's user info, then closes the screen.
 * Validation stops at the first problem and shows a matching toast, and the network callbacks post
 * their toasts to the UI thread.
 */
package com.zenvafen.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.app.network.business.ModifyPassword;
import com.zenvafen.app.network.data.OaDataV3;

import wendu.dsbridge.X5WebManager;
import wendu.dsbridge.data.UserInfo;

public class ModifyPwdActivity extends BaseNavigationAdapterActivity {
    @Bind(R.id.etPwd)
    EditText etPwd;
    @Bind(R.id.etNewPwd)
    EditText etNewPwd;
    @Bind(R.id.etNewPwdAgain)
    EditText etNewPwdAgain;
    @Bind(R.id.btnOk)
    Button btnOk;

    @OnClick({R.id.btnOk
    })
    void click(View view) {
        // Only btnOk is bound to this handler, so no other id reaches the switch.
        switch (view.getId()) {
            case R.id.btnOk:
                checkPwd();
                break;
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_modifypwd));
    }


    private void checkPwd() {
        // Checks run in order: current password empty, then either new field empty, then the two
        // new fields differing. E.g. "abc " and "abc" count as different, since the comparison
        // uses the text as typed.
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_pwd));
            return;
        }

        if (TextUtils.isEmpty(etNewPwd.getText().toString()) || TextUtils.isEmpty(etNewPwdAgain.getText().toString())) {
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_new_pwd));
            return;
        }
        if (etNewPwd.getText().toString().equals(etNewPwdAgain.getText().toString())) {
            modifyPwd();
        } else {
            AppApplication.getInstance().showToast(getResources().getString(R.string.different_pwd));
        }

    }

    private void modifyPwd() {
        AppApplication.getInstance().showLoadingDialog("", getResources().getString(R.string.text_modifying), this);
        // The old password is sent untrimmed and the new one trimmed, and the request carries the
        // login system ids from Settings.
        ModifyPassword.ModifyPasswordRequest request = new ModifyPassword.ModifyPasswordRequest(Settings.getInstance().loginSystemIds(),
                new ModifyPassword.ModifyPasswordParam(etPwd.getText().toString(), etNewPwd.getText().toString().trim()));
        NetWorkManager.getInstance().apiV3(request, new TypeToken<OaDataV3<ModifyPassword.ModifyPasswordData>>() {
        }, new NetWorkCallBack<OaDataV3<ModifyPassword.ModifyPasswordData>>() {
            // Both callbacks close the loading dialog first; the toast goes through runOnUiThread
            // so it shows on the main thread whatever thread calls back.
            @Override
            public void fail(final String msg) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(final OaDataV3<ModifyPassword.ModifyPasswordData> object, String systemId) {
                AppApplication.getInstance().cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown for every reply, whatever its code.
                        Toast.makeText(ModifyPwdActivity.this, object.getErr_msg(), Toast.LENGTH_SHORT).show();
                    }
                });
                // Only code 2000 saves the new password and closes the screen; any other code
                // leaves the form open for another try.
                switch (object.getErr_code()) {
                    case 2000:
                        saveLoginData(AppApplication.getInstance().getLoginData(), Settings.getInstance().loginSystemIds());
                        finish();
                        break;
                }
            }
        });
    }

    private void saveLoginData(Login.LoginData loginData, String systemIds) {
        // The login in memory gets the trimmed new password (none is written to the cache), while UserInfo below gets it as typed.
        loginData.writeToCache(this, AppApplication.getInstance().getAccount(), etNewPwd.getText().toString().trim(), systemIds);
        // Copies the user's profile from the login data into a UserInfo with the new password and
        // hands it to X5WebManager; roles and user type become strings through String.valueOf.
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(AppApplication.getInstance().getAccount());
        userInfo.setPassword(etNewPwd.getText().toString());
        userInfo.setRealName(loginData.getRealName());
        userInfo.setDeptId(loginData.getDeptId());
        userInfo.setDeptName(loginData.getDeptName());
        userInfo.setReaderNumber(loginData.getReaderNumber());
        userInfo.setUserCode(loginData.getUserCode());
        userInfo.setUserId(loginData.getUserId());
        userInfo.setRoles(String.valueOf(loginData.getRoles()));
        userInfo.setSex(loginData.getSex());
        userInfo.setUserType(String.valueOf(loginData.getUserType()));
        X5WebManager.getX5web().saveUserInfo(userInfo, getApplicationContext());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_modifypwd;
    }
}
