package com.fentafen.me.login;

import java.util.Locale;

/**
 * Section letter of a country name: its first letter upper-cased, "#" when that is no letter A-Z,
 * null for an empty name.
 */
public class PinyinHelper {

    public String getSortLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String first = name.trim().substring(0, 1).toUpperCase(Locale.US);
        return first.matches("[A-Z]") ? first : "#";
    }
}
