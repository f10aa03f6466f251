/*
 * Stand-in for the in-house language library (com.oversea.lanlib, not served): keeps the app
 * language (default: the system's), switches the process locale and the app resources to it, and
 * tells the screens through ConfigurationLanChangedEvent.
 */
package com.oversea.lanlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.oversea.lanlib.internal.ConfigurationLanChangedEvent;
import com.oversea.lanlib.internal.ContextLanWraper;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class LangHelper {

    private static final LangHelper INSTANCE = new LangHelper();

    private Context context;
    private String oldAppLan;
    private boolean allowStaticRecord;

    public static LangHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("osea_lang", Context.MODE_PRIVATE);
    }

    public static String getSysLangCode(Context context) {
        Configuration system = Resources.getSystem().getConfiguration();
        return system.getLocales().get(0).getLanguage();
    }

    public String getCurrentSysLan() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    public String getCurrentLang() {
        String saved = context == null ? null : prefs().getString("app_lan", null);
        return saved != null ? saved : getCurrentSysLan();
    }

    public String getOldAppLan() {
        return oldAppLan;
    }

    public boolean isValueForAllowStaticRecord() {
        return allowStaticRecord;
    }

    public void setValueForAllowStaticRecord(boolean allow) {
        allowStaticRecord = allow;
    }

    public static Context attachBaseContext(Context base, String lan) {
        return ContextLanWraper.wrap(base, lan);
    }

    /** The string in the app language, whatever the context's own language. */
    public String getResId(Context context, int resId) {
        return ContextLanWraper.wrap(context, getCurrentLang()).getString(resId);
    }

    /** Switches the app language; the screens rebuild themselves on the event. */
    @SuppressWarnings("deprecation")
    public void changeLan(String lan, Context context, boolean notify) {
        oldAppLan = getCurrentLang();
        prefs().edit().putString("app_lan", lan).commit();
        Locale locale = ContextLanWraper.getLanLocal(lan);
        Locale.setDefault(locale);
        Resources resources = this.context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        allowStaticRecord = true;
        if (notify) {
            EventBus.getDefault().post(new ConfigurationLanChangedEvent(lan));
        }
    }
}
