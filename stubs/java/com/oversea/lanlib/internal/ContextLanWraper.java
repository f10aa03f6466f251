/*
 * Stand-in for the in-house language library (com.oversea.lanlib, not served): a context whose
 * resources use the chosen language.
 */
package com.oversea.lanlib.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class ContextLanWraper extends ContextWrapper {

    public ContextLanWraper(Context base) {
        super(base);
    }

    /** Language codes are "zh", "en", or with a region like "pt-BR" / "zh_TW". */
    public static Locale getLanLocal(String lan) {
        if (TextUtils.isEmpty(lan)) {
            return Locale.getDefault();
        }
        String[] parts = lan.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static ContextWrapper wrap(Context context, String lan) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLanLocal(lan));
        return new ContextLanWraper(context.createConfigurationContext(configuration));
    }
}
