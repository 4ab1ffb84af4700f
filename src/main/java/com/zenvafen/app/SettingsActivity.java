/*
 * Handles the two rows of the settings page: one opens the password screen, and the other logs out
 * and returns to the login screen.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.view.View;

import com.zenvafen.app.base.BaseNavigationAdapterActivity;
import com.zenvafen.app.network.business.Login;
import com.zenvafen.push.PushManager;

/**
 * 设置：修改密码、退出登录
 */
public class SettingsActivity extends BaseNavigationAdapterActivity implements View.OnClickListener {

    @Override
    public void initView() {
        findViewById(R.id.tvSettingModifyPwd).setOnClickListener(this);
        findViewById(R.id.tvSettingLogout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_setting));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSettingModifyPwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.tvSettingLogout:
                // 与被挤下线时（base.BaseActivity.logout）的顺序相同
                PushManager.removeAllLogoutListener();
                PushManager.updatePushStatus(0);
                // The stored login data is cleared before the login screen opens.
                Login.LoginData.getInstance().clearCache(this);
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_settings;
    }
}
