package com.fentafen.me.login;

import android.icu.text.Transliterator;

/**
 * Latin spelling of a name: Chinese characters become pinyin, accents are dropped.
 */
public class PhoneticConverter {

    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public String toPinyin(String name) {
        return name == null ? null : mTransliterator.transliterate(name);
    }
}
