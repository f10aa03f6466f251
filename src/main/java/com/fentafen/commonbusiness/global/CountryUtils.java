package com.fentafen.commonbusiness.global;

import android.content.Context;

import com.fentafen.commonbusiness.env.LocalEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Countries: where the device is, where the server puts the user, and the names to pick from.
 */
public class CountryUtils {

    private static String deviceCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The device is in the region the server serves the user from. */
    public static boolean isLocalRegion(Context context) {
        return LocalEnv.getServerRegionCode().equalsIgnoreCase(deviceCountry(context));
    }

    /** The device is set to mainland China. */
    public static boolean isDomestic(Context context) {
        return "CN".equalsIgnoreCase(deviceCountry(context));
    }

    /** The names of all countries, in English, sorted. */
    public static List<String> getCountryList() {
        List<String> names = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            names.add(new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        Collections.sort(names);
        return names;
    }

    public static List<String> getCountries() {
        return getCountryList();
    }
}
