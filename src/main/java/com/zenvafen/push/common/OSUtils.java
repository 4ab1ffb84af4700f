/*
 * Classifies the ROM by reading system properties through reflection on the hidden
 * SystemProperties class.
 */
package com.zenvafen.push.common;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统：小米 MIUI、华为 EMUI 或其他
 */
public final class OSUtils {

    public enum ROM_TYPE {
        MIUI, EMUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        // MIUI is checked first, so a device reporting both properties counts as MIUI; a failed
        // lookup returns null, which counts as absent.
        if (!TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))) {
            return ROM_TYPE.MIUI;
        }
        // Either the EMUI property or a HUAWEI manufacturer name, in any letter case, is enough.
        if (!TextUtils.isEmpty(getProp("ro.build.version.emui")) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM_TYPE.EMUI;
        }
        return ROM_TYPE.OTHER;
    }

    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
