/*
 * Builds user names with a coloured tag. addTopTag always puts the tag in front; addAuthorTag adds
 * it after the name only when the commenter is the video's author. Null names become empty
 * strings.
 */
package com.fentafen.player.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.fentafen.player.R;

/**
 * User names with a coloured tag: "Top" before a pinned item's author, "Author" after the video
 * author's name in replies.
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static SpannableString addTopTag(Context context, String userName) {
        String tag = context.getString(R.string.top_tag);
        // Tag and name are joined by one space, and only the tag's characters are coloured: a
        // 3-letter tag colours positions 0 to 3 and leaves the space plain.
        SpannableString text = new SpannableString(tag + " " + (userName == null ? "" : userName));
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.player_comment_hightlight_color)),
                0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static SpannableString addAuthorTag(Context context, String videoUserId, String userId, String userName) {
        String name = userName == null ? "" : userName;
        // An empty video user id never matches, so no tag is added even when userId is empty too.
        if (TextUtils.isEmpty(videoUserId) || !TextUtils.equals(videoUserId, userId)) {
            return new SpannableString(name);
        }
        String tag = context.getString(R.string.author_tag);
        SpannableString text = new SpannableString(name + " " + tag);
        // The span starts after the name and the space: for the name "Ann" it runs from 4 to the
        // end.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.player_comment_hightlight_color)),
                name.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
