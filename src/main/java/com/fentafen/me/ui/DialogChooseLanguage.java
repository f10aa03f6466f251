package com.fentafen.me.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.fentafen.me.R;

import java.util.Arrays;

/**
 * The app languages as a single-choice list, the shown one checked; a pick reports the language's
 * name and code and closes the list.
 */
public class DialogChooseLanguage {

    public interface DialogLanguageCallback {
        void onChoose(String country, String languageCode);
    }

    private final AlertDialog mDialog;

    public DialogChooseLanguage(Activity activity, String currentName, final DialogLanguageCallback callback) {
        final String[] names = activity.getResources().getStringArray(R.array.contry_name);
        final String[] codes = activity.getResources().getStringArray(R.array.language_code);
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.setting_title_lan)
                .setSingleChoiceItems(names, Arrays.asList(names).indexOf(currentName), (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onChoose(names[which], codes[which]);
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
