/*
 * Holds stateless helpers for news list layout: cover image size from screen width, checks on an
 * item's page type, and whether a title wraps past two lines. The title check strips the "<<<" and
 * ">>>" markers, then lays the text out with a StaticLayout at the width and bold paint the list
 * uses.
 */
package com.fentafen.player.news.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.R;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;

public class NewsUtils {

    private static final String TAG = "NewsUtils";

    public static int[] getNewsSingleCoverWidth() {
        // Three covers share the screen width minus dp_36, and height is width × 70 / 108 with
        // integer division. On a 1080 px screen where dp_36 is 108 px, width is 324 and height is
        // 22680 / 108 = 210.
        int coverWidth = (Constants.getScreenWidth() - Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.dp_36)) / 3;
        int coverHeight = coverWidth * 70 / 108;
        return new int[]{coverWidth, coverHeight};
    }

    private static TextPaint initTextPaint(Context context, float textSize, Paint.Align align) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int flags = Paint.ANTI_ALIAS_FLAG;
        TextPaint p = new TextPaint(flags);
        p.setDither(true);
        p.setFilterBitmap(true);
        // With COMPLEX_UNIT_PX the size is returned unchanged, so textSize must already be in
        // pixels. Fake bold widens glyphs and so affects line breaks.
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                textSize, displayMetrics));
        p.setTextAlign(align);
        p.setAntiAlias(true);
        p.setFakeBoldText(true);
        return p;
    }

    /**
     * Matches page type 18, the same value the item overload checks.
     */
    public static boolean isFeedSource(int pageType) {
        return pageType == 18;
    }

    public static boolean isFeedSource(OseaVideoItem video) {
        if (video == null) {
            return false;
        }
        return video.getCurrentPage() == 18;
    }

    public static boolean isNeedDeleteMedia(OseaVideoItem video) {
        if (video == null) {
            return false;
        }
        // Page types 18 and 19 both count here, while isFeedSource accepts only 18.
        return video.getCurrentPage() == 18 || video.getCurrentPage() == 19;
    }

    public static boolean isThreeLineTitle(String realTitle, int pageType) {
        // Empty titles, and calls made before a global context exists, count as not three-line.
        if (TextUtils.isEmpty(realTitle) || Global.getGlobalContext() == null) {
            return false;
        }
        try {
            int paddingWidth = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.dp_153);
            int title_width = Constants.getScreenWidth() - paddingWidth;
            // Titles get the smaller sp_15 size when fromMineTab is true, so more text fits per
            // line.
            float textSize = Global.getGlobalContext().getResources().getDimensionPixelSize(OseaFriendsUtils.fromMineTab(pageType) ? R.dimen.sp_15 : R.dimen.sp_17);
            String title = NewsUtils.replaceSpecialString(realTitle);
            TextPaint tp = initTextPaint(Global.getGlobalContext(), textSize, Paint.Align.LEFT);
            StaticLayout mFirstLineLayout = new StaticLayout(title, tp, title_width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "title = " + title + " ,LineCount = " + mFirstLineLayout.getLineCount());
            }
            // More than two lines means three or more, so a title that wraps to four lines also
            // returns true.
            if (mFirstLineLayout.getLineCount() > 2) {
                return true;
            }
            return false;

        } catch (Exception e) {
            // Any failure while measuring is treated as not three-line.
            e.printStackTrace();
        }
        return false;
    }

    private static String replaceSpecialString(String realTitle) {
        if (TextUtils.isEmpty(realTitle)) {
            return "";
        }
        String title = realTitle;
        // Markers are removed only when both "<<<" and ">>>" appear; a lone marker stays in the
        // measured text.
        if (title.contains("<<<") && title.contains(">>>")) {
            title = title.replace("<<<", "").replace(">>>", "");
        }
        return title;
    }

}
