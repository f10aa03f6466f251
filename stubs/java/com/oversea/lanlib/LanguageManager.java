/*
 * Stand-in for the in-house language library (com.oversea.lanlib, not served): the language
 * settings page's entry to LangHelper.
 */
package com.oversea.lanlib;

import android.content.Context;
import android.text.TextUtils;

public class LanguageManager {

    private static final LanguageManager INSTANCE = new LanguageManager();

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public String getLanguage() {
        return LangHelper.getInstance().getCurrentLang();
    }

    public String getCurrentLanguageCode() {
        return LangHelper.getInstance().getCurrentLang();
    }

    /** Switches to the language; true when it changed (the screens then rebuild in it). */
    public boolean changeLanguage(String lan, Context context, boolean notify) {
        if (TextUtils.equals(lan, getLanguage())) {
            return false;
        }
        LangHelper.getInstance().changeLan(lan, context, notify);
        return true;
    }
}
