/*
 * Builds styled user names: format bolds the whole name, and formatName colours it only when the
 * id matches the signed-in user's. A null name becomes an empty string, so its span covers
 * nothing.
 */
package com.fentafen.player.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.R;

/**
 * User names on cards: bold on favourite cards, and the signed-in user's own name in its colour.
 */
public class NameFormatter {

    private NameFormatter() {
    }

    public static SpannableString format(Context context, String userName) {
        SpannableString text = new SpannableString(userName == null ? "" : userName);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static SpannableString formatName(Context context, int sourceTag, String userId, String userName) {
        SpannableString text = new SpannableString(userName == null ? "" : userName);
        // An empty userId is rejected first, so two empty ids do not count as a match.
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, PvUserInfo.getInstance().getUserId())) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.player_my_comment_color)),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
