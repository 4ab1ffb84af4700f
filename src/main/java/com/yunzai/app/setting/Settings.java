/*
 * Supplies this deployment's fixed configuration values to the shared base settings through one
 * eagerly created singleton; every override returns a constant except loginMethodChoose, which
 * reads a JVM system property on each call.
 */
package com.yunzai.app.setting;

import com.zenvafen.app.common.BaseSettings;
import com.zenvafen.app.data.FragmentItemInfo;
import com.zenvafen.app.fragment.FragmentManager;

/**
 * 本部署（河北艺术）的应用配置
 */
public class Settings extends BaseSettings {
    /**
     * Created when the class loads, so getInstance never returns null and all callers share this
     * one object.
     */
    private static final Settings ourInstance = new Settings();

    public static Settings getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance is the only instance.
     */
    private Settings() {
    }

    @Override
    public String xmAppKey() {
        return "";
    }

    @Override
    public String xmAppId() {
        return "";
    }

    @Override
    public String buglyAppId() {
        return "";
    }

    @Override
    public String cityName() {
        return "石家庄";
    }

    @Override
    public String cityNamePinYin() {
        return "shijiazhuang";
    }

    /**
     * 消息页在前，其后为默认的五个页面
     */
    @Override
    public FragmentItemInfo[] fragmentItemInfo() {
        return new FragmentItemInfo[]{FragmentManager.HomeFragment, FragmentManager.MessageFragment,
                FragmentManager.ScheduleFragment, FragmentManager.ApplyFragment, FragmentManager.LinkmanFragment,
                FragmentManager.MineFragment};
    }

    @Override
    public String loginSystemIds() {
        return "hebeiyishu";
    }

    @Override
    public String copyRightCompany() {
        return "河北艺术职业学院";
    }

    @Override
    public String appId() {
        return "com.zenvafen.hebeiyishu";
    }

    @Override
    public String appShotName() {
        return "河北艺术";
    }

    /**
     * 登录方式：系统属性 zenvafen.loginMethod，默认 0
     */
    @Override
    public int loginMethodChoose() {
        // Integer.getInteger also falls back to 0 when the property is set but does not parse as
        // an integer.
        return Integer.getInteger("zenvafen.loginMethod", 0);
    }
}
