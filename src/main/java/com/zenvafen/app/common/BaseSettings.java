package com.zenvafen.app.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenvafen.app.data.FragmentItemInfo;
import com.zenvafen.app.data.MineListItem;
import com.zenvafen.app.data.MineListManager;
import com.zenvafen.app.fragment.FragmentManager;
import com.zenvafen.app.jshandler.JsBridgeHandlerInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 应用配置信息
 */
public abstract class BaseSettings {
    /**
     * 推送appKey
     *
     * @return
     */
    public abstract String xmAppKey();

    /**
     * 推送appId
     *
     * @return
     */
    public abstract String xmAppId();

    /**
     * bugly参数
     *
     * @return 返回bugly appId
     */
    public abstract String buglyAppId();

    /**
     * 城市名称
     *
     * @return
     */
    public abstract String cityName();

    /**
     * 城市拼音
     *
     * @return
     */
    public abstract String cityNamePinYin();


    /**
     * 默认显示5个fragment：关注、日程、应用、联系人、我的
     *
     * @return 返回需要显示的fragment
     * eg: return new FragmentItemInfo[]{FragmentManager.Home, FragmentManager.Apply, FragmentManager.Linkman, FragmentManager.Mine};
     */
    public FragmentItemInfo[] fragmentItemInfo() {
        // The entries are the shared static objects from FragmentManager, not copies, so changing
        // a field on one changes it everywhere it is used.
        return new FragmentItemInfo[]{FragmentManager.MessageFragment, FragmentManager.ScheduleFragment,
                FragmentManager.ApplyFragment, FragmentManager.LinkmanFragment, FragmentManager.MineFragment};
    }

    /**
     * “我的”页面显示的列表项
     *
     * @return
     */
    public MineListItem[] mineListItemInfo() {
        // A new array is built on each call, holding the shared MineListManager entries in this
        // order.
        return new MineListItem[]{MineListManager.Personal, MineListManager.Share, MineListManager.aboutour,
                MineListManager.checkup, MineListManager.Settings};
    }

    /**
     * 控制用户登录之后，用户登录到的系统
     *
     * @return
     */
    public abstract String loginSystemIds();

    /**
     * copyright 后面显示的公司名称
     *
     * @return
     */
    public abstract String copyRightCompany();

    /**
     * 获取更新apk的下载地址
     * 默认 http://203.0.113.10:8080/yellowpeach/mobile_web/app/download?appId= + appId();
     *
     * @return
     */
    public String updateApkUrl() {
        // The base is the JVM system property "zenvafen.server" when it is set, else the built-in
        // default. The path and the appId() value are appended without URL encoding, so with appId
        // "abc" the result ends in "/app/download?appId=abc".
        return System.getProperty("zenvafen.server", "http://203.0.113.10:8080") + "/yellowpeach/mobile_web/app/download?appId=" + appId();
    }

    /**
     * 应用app的正式id，用于升级下载等
     *
     * @return
     */
    public abstract String appId();

    /**
     * 应用简称
     *
     * @return
     */
    public abstract String appShotName();

    /**
     * 关于显示的copyright
     * 默认说明
     * eg copyright © 年份 公司名称 V版本号
     *
     * @return
     */
    public String copyRightName(Context context) {
        String companyName = copyRightCompany();
        Calendar c = GregorianCalendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String versionName = "V";
        try {
            versionName += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "copyright \u00a9 " + year + " " + companyName + "\n" + versionName;
    }

    /**
     * 获取用户类型名称
     *
     * @param type TYPE_WORKER = 0 TYPE_TEACHER = 1 TYPE_STUDENTS = 2 TYPE_NEW_STUDENTS = 3 TYPE_OTHER = 4 TYPE_EXTERNAL_INSTRUCTOR = 5 TYPE_GRADUATE_STUDENTS = 6 TYPE_FRIENDS_GROUPS = 7 TYPE_RETIRED_WORKER = 8 TYPE_SEPARATED_WORKER = 9 TYPE_DORMITORY_WORKERS = 10
     * @return
     */
    public String userTypeName(int type) {
        // Each code from 0 to 10 maps to one fixed name; any other value, negative ones included,
        // returns the empty string.
        String typeName = "";
        if (type == 0) {
            typeName = "管理员";
        } else if (type == 1) {
            typeName = "教职工";
        } else if (type == 2) {
            typeName = "学生";
        } else if (type == 3) {
            typeName = "新生";
        } else if (type == 4) {
            typeName = "其他";
        } else if (type == 5) {
            typeName = "外聘导师";
        } else if (type == 6) {
            typeName = "毕业生";
        } else if (type == 7) {
            typeName = "校友";
        } else if (type == 8) {
            typeName = "退休人员";
        } else if (type == 9) {
            typeName = "离休人员";
        } else if (type == 10) {
            typeName = "宿舍管理员";
        }
        return typeName;
    }

    /**
     * 首页fragment中js调用原生的接口，可在这里添加一些
     *
     * @return
     */
    public List<JsBridgeHandlerInfo> jsBridgeHandlers() {
        // Returns a new, empty, mutable list on each call; subclasses override this to add
        // handlers.
        return new ArrayList<>();
    }

    /**
     * 登录方式选择
     *
     * @return 0:默认
     */
    public int loginMethodChoose(){
        return 0;
    }

}
