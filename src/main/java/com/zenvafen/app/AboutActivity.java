package com.zenvafen.app;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.yunzai.app.setting.Settings;
import com.zenvafen.app.base.BaseNavigationAdapterActivity;

/**
 * 关于我们：应用图标、名称、版本号与版权信息
 */
public class AboutActivity extends BaseNavigationAdapterActivity {

    @Override
    public void initView() {
        // Stays empty if the package lookup fails, in which case the version label reads just "V".
        String versionName = "";
        try {
            // Reads this app's own package info; flag 0 asks for no extra data.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvAboutVersion)).setText("V" + versionName);
        ((TextView) findViewById(R.id.tvAboutCopyright)).setText(Settings.getInstance().copyRightName(this));
    }

    @Override
    public void initData() {
        setTitle(getResources().getText(R.string.mine_list_aboutus));
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_about;
    }
}
