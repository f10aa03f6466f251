/*
 * Identifies the device vendor, custom ROM and OS level, and converts between dp and pixel units.
 * ROM detection reads build.prop keys through the shared BuildProperties instance, while the Flyme
 * display-id check reads the live system property through reflection. Both catch their errors and
 * fall back to a neutral answer. isStartMarsJob combines the SDK level with the Oppo model list
 * into a yes/no decision.
 */
package com.fentafen.utils.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fentafen.utils.logger.DebugLog;

import java.lang.reflect.Method;

public final class DeviceUtil {

    /**
     * Lowercased once at class load, so the comparisons below against lowercase literals need no
     * further case folding.
     */
    public static final String manufacture = Build.MANUFACTURER.toLowerCase();

    public static enum ROM_TYPE {
        MIUI, FLYME, EMUI, YUNOS, OTHER,
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    private static final String KEY_YUNOS_VERSION = "ro.yunos.build.version";
    private static final String KEY_YUNOS_SECURITY = "ro.yunos.security.secd";
    private static final String KEY_YUNOS_PROJECT_NAME = "ro.yunos.project.name";
    private static final String KEY_YUNOS_HARDKEY = "ro.yunos.hardkey";


    //Flyme
    private static final String KEY_FLYME_ICON_FALG = "persist.sys.use.flyme.icon";
    private static final String KEY_FLYME_SETUP_FALG = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISH_FALG = "ro.flyme.published";
    private static final String KEY_FLYME_ID_FALG_KEY = "ro.build.display.id";
    private static final String KEY_FLYME_ID_FALG_VALUE_KEYWORD = "Flyme";


    /**
     * Checks run in the order EMUI, MIUI, YunOS, then Flyme, and the first family with any
     * matching key wins, so a file with both EMUI and MIUI keys reports EMUI. The last Flyme test
     * needs the display id to contain "Flyme" in exactly that case. Any exception, including a
     * failed read of build.prop, yields OTHER.
     */
    private static ROM_TYPE getRomType() {
        final ROM_TYPE result = ROM_TYPE.OTHER;
        try {
            BuildProperties prop = BuildProperties.getInstance();
            if (prop.containsKey(KEY_EMUI_VERSION_CODE)
                    || prop.containsKey(KEY_EMUI_API_LEVEL)) {
                return ROM_TYPE.EMUI;
            }
            if (prop.containsKey(KEY_MIUI_VERSION_CODE) || prop.containsKey(KEY_MIUI_VERSION_NAME)
                    || prop.containsKey(KEY_MIUI_INTERNAL_STORAGE)) {
                return ROM_TYPE.MIUI;
            }

            if (prop.containsKey(KEY_YUNOS_VERSION)
                || prop.containsKey(KEY_YUNOS_SECURITY)
                    || prop.containsKey(KEY_YUNOS_PROJECT_NAME)
                    || prop.containsKey(KEY_YUNOS_HARDKEY)) {
                return ROM_TYPE.YUNOS;
            }

            if (prop.containsKey(KEY_FLYME_ICON_FALG)
                    || prop.containsKey(KEY_FLYME_SETUP_FALG)
                    || prop.containsKey(KEY_FLYME_PUBLISH_FALG)) {
                return ROM_TYPE.FLYME;
            }

            if (prop.containsKey(KEY_FLYME_ID_FALG_KEY)) {
                String romName = prop.getProperty(KEY_FLYME_ID_FALG_KEY);
                if (!TextUtils.isEmpty(romName) && romName.contains(KEY_FLYME_ID_FALG_VALUE_KEYWORD)) {
                    return ROM_TYPE.FLYME;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isHuawei() {
        return manufacture.equalsIgnoreCase("huawei");
    }

    public static boolean isXiaoMI() {
        return manufacture.equals("xiaomi");
    }

    /**
     * applyDimension with DIP multiplies by the display density, so at density 2.0 an input of 10
     * dp gives 20 px; pxToDp below reverses this by dividing by the same density.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getMetrics(context));
    }

    public static float pxToDp(Context context, float px) {
        return px / getMetrics(context).density;
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * The display id is lowercased before matching, so "Flyme" and "FLYME" both count; any error
     * reports false.
     */
    public static boolean isMeizu() {
        try {
            return getMeizuFlymeOSFlag().toLowerCase().contains("flyme");
        } catch (Throwable throwable) {
        }
        return false;
    }


    /**
     * SystemProperties is reached by reflection, and get is static, so the receiver passed to
     * invoke is ignored. The property is requested with an empty default, so defaultValue comes
     * back only when the reflective call fails, not when the key is missing.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class<?> sysClass = Class.forName("android.os.SystemProperties");
            Method get = sysClass.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(sysClass, key, ""));
        } catch (Exception e) {
            DebugLog.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
        }
        return value;
    }

    /**
     * True only on API 21 or 22, with manufacturer oppo, when model contains one of the listed
     * fragments; each check is a plain case-sensitive substring test.
     */
    public static boolean isOppoSupport(String model) {
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP|| Build.VERSION.SDK_INT ==Build.VERSION_CODES.LOLLIPOP_MR1) && manufacture.equalsIgnoreCase("oppo")
                    && (model.contains("a59m")
                    || model.contains("r9 plusm a") || model.contains("a59s") || model.contains("r9m") || model.contains("a37m")
                        || model.contains("r9 plustm a") || model.contains("r9tm") || model.contains("r9km")
                        || model.contains("A33t")
                        || model.contains("A33m")
                        || model.contains("R7sm")
                        || model.contains("R7sPlus")
                        || model.contains("A53")
                    ))
            {
                return true;
            }
        return false;
    }

    /**
     * Returns true on API 21 and above unless isOppoSupport matches the lowercased model. For
     * example, an Oppo r9m on API 22 gives false, and any device below API 21 gives false.
     */
    public static boolean isStartMarsJob() {
        String model = android.os.Build.MODEL.toLowerCase();
        DebugLog.e("TAG", " manufacture : " + DeviceUtil.manufacture + " == " + model);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isOppoSupport(model))
        {
            return true;
        }
        return false;
    }

    /**
     * Runs the full getRomType scan on each call, though build.prop itself is loaded only once.
     */
    public static boolean isYunOS() {
        return (getRomType() == ROM_TYPE.YUNOS);
    }

}
