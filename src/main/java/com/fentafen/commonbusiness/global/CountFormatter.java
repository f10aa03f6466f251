package com.fentafen.commonbusiness.global;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.model.UserBasic;

/**
 * Counts and profile texts for display.
 */
public class CountFormatter {

    /** A count as shown on profiles (e.g. 12000 as ten-thousands). */
    public static String format(int count) {
        return OseaDataUtils.convert2Readable(count);
    }

    public static String formatCount(int count) {
        return format(count);
    }

    /** An id the user chose: 4 to 20 letters, digits or underscores. */
    public static boolean isValidOseaId(String id) {
        return !TextUtils.isEmpty(id) && id.matches("[A-Za-z0-9_]{4,20}");
    }

    /** Told when the @name part of a reply is tapped. */
    public interface Listener {
        void onShare();
    }

    /**
     * Shows text (or, when null, the user's name) in the view with the parts the server marked
     * between <<< and >>> (search matches) highlighted. True when there was such a part.
     */
    public static boolean bindUserText(TextView view, UserBasic user, String text) {
        String source = text != null ? text : user.getUserName();
        if (source == null || !source.contains("<<<") || !source.contains(">>>")) {
            return false;
        }
        int color = ContextCompat.getColor(view.getContext(), R.color.search_highlight);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        int open;
        while ((open = source.indexOf("<<<", from)) >= 0) {
            int close = source.indexOf(">>>", open + 3);
            if (close < 0) {
                break;
            }
            builder.append(source, from, open);
            int start = builder.length();
            builder.append(source, open + 3, close);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 3;
        }
        builder.append(source.substring(from));
        view.setText(builder);
        return true;
    }

    /**
     * text is "comment//@name：reply": the comment is coloured commentColor, the replyPrefix
     * ("@name：") replyColor and tapping it tells the listener.
     */
    public static CharSequence buildReplySpan(String text, String comment, int commentColor, String replyPrefix, int replyColor, final Listener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(comment) && text.startsWith(comment)) {
            builder.setSpan(new ForegroundColorSpan(commentColor), 0, comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = TextUtils.isEmpty(replyPrefix) ? -1 : text.indexOf(replyPrefix);
        if (start >= 0) {
            final int color = replyColor;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onShare();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + replyPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** The summary as saved: without surrounding blanks. */
    public static String formatSummary(String summary) {
        return summary == null ? "" : summary.trim();
    }
}
