/*
 * Fits feed card titles into a maximum number of lines and offers share, ownership, page-type and
 * access-permission helpers for video cards. Titles are measured by building a StaticLayout with a
 * paint sized from the sp_15 dimension, then trimmed character by character or in fixed steps
 * until they fit. When a title is shortened, endStr is appended and the last two characters are
 * colored; the result is cached on the item so later binds skip the measuring. Locked cards or
 * covers send the user to login or to the VIP purchase screen. Registered home-tab sources live in
 * a static list shared by every caller.
 */
package com.fentafen.player.v1.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.player.pay.ui.BuyVipActivity;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OseaFriendsUtils {

    private static final String TAG = "OseaFriendsUtils";
    /**
     * Appended to every trimmed title by buildTitle and calculateFriendsTitle.
     */
    private static String endStr = "";
    /**
     * Number of characters removed per trimming step; the final layout check in buildTitle removes
     * twice this many.
     */
    private static int defaultLength = 5;

    public static void showShareDialog(Activity activity, OseaVideoItem perfectVideo, boolean isComment) {
        // The share bean is built for the page the item is currently shown on, and needShowGold is
        // set because topicSupport returns true.
        ShareBean shareBean = ShareBean.translateFromPerfectVideo(perfectVideo, perfectVideo.getCurrentPage());
        if (topicSupport()) {
            shareBean.needShowGold = true;
        }

        UserImpl.getInstance().showShareDialog(activity, shareBean);
        HashMap<String, String> parm = new HashMap<>();
        parm.put("page", String.valueOf(perfectVideo.getCurrentPage()));
        parm.put("source", String.valueOf(perfectVideo.getStatisticFromSource()));
        parm.put("video_id", perfectVideo.getVideoId());
        // "0" when opened from the comment area, "1" otherwise; the item's public params are
        // merged last, so they replace any of the keys above that they also contain.
        parm.put("show_on_top", isComment ? "0" : "1");
        parm.putAll(perfectVideo.getExpandPublicParamsForMediaItem());
        Statistics.onEventDeliverForAll("share_click_btn", parm);
    }

    /**
     * Drops only the final character when the layout exceeds maxLine; buildTitle calls this in a
     * loop, so a title two lines too long loses one character per pass until it fits.
     */
    private static String subMatchTextLength(String title, TextPaint paint, int width, int maxLine) {
        int lineCount = makeTextLayout(title, paint, width).getLineCount();
        if (lineCount > maxLine) {
            title = title.substring(0, title.length() - 1);
        }

        return title;
    }

    private static StaticLayout makeTextLayout(String text, TextPaint textPaint, int textWidth) {
        // No extra spacing (multiplier 1, add 0) and no font padding, so getLineCount reflects
        // only wrapping at the given width.
        return new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    public static int calculateTitleLines(TextView titleTextView, String title) {
        // Width falls back to screen width minus dp_30 when the view has not been measured yet,
        // for example before its first layout pass.
        int padding = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        float width;
        if (titleTextView.getMeasuredWidth() > 0) {
            width = titleTextView.getMeasuredWidth();
        } else {
            width = Constants.getScreenWidth() - padding;
        }
        float textSize = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.sp_15);
        TextPaint textPaint = initTextPaint(Global.getGlobalContext(), textSize, Paint.Align.LEFT);
        StaticLayout textLayout = makeTextLayout(title, textPaint, (int) width);
        return textLayout.getLineCount();
    }


    /**
     * 最大行显示的时候，尾部需要一个固定坐标的label【】
     *
     * @param titleTextView
     * @param item
     * @param title
     * @param maxLine
     */
    public static void dealFriendsTitle(TextView titleTextView, OseaVideoItem item, String title, int maxLine, boolean needEndLabel, int width) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "title = " + title + " , maxLine = " + maxLine + " ,textView = " + titleTextView + " ,needEndLabel = " + needEndLabel);
        }
        if (titleTextView == null) {
            return;
        }
        // Leading and trailing newlines are stripped first so that they neither count as lines nor
        // become the first split segment in calculateFriendsTitle.
        while (title.startsWith("\n")) {
            title = title.substring(title.indexOf("\n") + 1);
        }
        while (title.endsWith("\n")) {
            title = title.substring(0, title.lastIndexOf("\n"));
        }

        // Without the end label, the stripped title is shown as is and may be cut by the
        // TextView's own limits.
        if (!needEndLabel) {
            titleTextView.setText(title);
            return;
        }
        if (TextUtils.isEmpty(title) || maxLine < 1) {
            titleTextView.setText(title);
            return;
        }
        float newWidth;
        // A positive width from the caller wins; otherwise the same measured-or-screen-width
        // fallback as calculateTitleLines applies.
        if (width <= 0) {
            int padding = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
            if (titleTextView.getMeasuredWidth() > 0) {
                newWidth = titleTextView.getMeasuredWidth();
            } else {
                newWidth = Constants.getScreenWidth() - padding;
            }
        } else {
            newWidth = width;
        }
        float textSize = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.sp_15);
        TextPaint textPaint = initTextPaint(Global.getGlobalContext(), textSize, Paint.Align.LEFT);
        StaticLayout textLayout = makeTextLayout(title, textPaint, (int) newWidth);
        if (textLayout.getLineCount() <= maxLine) {
            titleTextView.setText(title);
        } else {
            SpannableStringBuilder ssb = null;
            if (item != null) {
                // An item that already holds a builder shows it directly without remeasuring, so
                // an item's cached text stays fixed for as long as the item keeps it.
                ssb = item.getSpannableStringBuilder();
            }
            if (ssb == null) {
                String newTitle = calculateFriendsTitle(title, maxLine, textLayout, textPaint);
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "newTitle = " + newTitle);
                }
                ssb = new SpannableStringBuilder(newTitle);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4A72AA"));
                // Colors the last two characters of the shortened title; newTitle must therefore
                // be at least two characters long here.
                ssb.setSpan(span,
                        newTitle.length() - 2,
                        newTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                if (item != null) {
                    item.setSpannableStringBuilder(ssb);
                }
            }
            titleTextView.setText(ssb);
        }
    }

    /**
     * Shrinks a title to fit maxLine lines, keeps only text before the first newline, then trims
     * by character budget. Example: perLine 20 and maxLine 2 give a budget of 40, so a
     * 38-character title (over 35) loses 5 characters; if title plus endStr still needs more than
     * 2 lines, 10 more are removed.
     */
    private static String buildTitle(String title, TextPaint paint, int layoutWidth, int maxLine, int perLine) {
        StaticLayout textLayout = makeTextLayout(title, paint, layoutWidth);
        while (textLayout.getLineCount() > maxLine) {
            title = subMatchTextLength(title, paint, layoutWidth, maxLine);
            textLayout = makeTextLayout(title, paint, layoutWidth);
        }

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "buildTitle = " + title.length() + " ,title = " + title);
        }
        int index = title.indexOf('\n');
        if (index > -1) {
            title = title.substring(0, index);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "after substring '\n' title = " + title.length() + " ,title = " + title);
            }
        }

        int length = perLine * maxLine;
        if (title.length() > length - defaultLength) {
            title = title.substring(0, title.length() - defaultLength);
        }
        textLayout = makeTextLayout(title + endStr, paint, layoutWidth);
        int finalLineCount = textLayout.getLineCount();
        if (finalLineCount > maxLine) {
            title = title.substring(0, title.length() - defaultLength * 2);
        }
        title += endStr;
        return title;
    }

    /**
     * Text size is applied in pixels, so applyDimension with COMPLEX_UNIT_PX returns textSize
     * unchanged and the display metrics have no effect on it.
     */
    private static TextPaint initTextPaint(Context context, float textSize, Paint.Align align) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        textPaint.setTextAlign(align);
        textPaint.setAntiAlias(true);

        return textPaint;
    }

    /**
     * Returns the title unchanged when it already fits in the given lines; otherwise it keeps
     * whole newline-separated segments until the line budget is reached and shortens the segment
     * where the budget runs out. Any exception falls back to the title with markers removed.
     */
    public static String calculateFriendsTitle(String title, int lines, StaticLayout textLayout, TextPaint textPaint) {
        String newTitle = null;
        if (TextUtils.isEmpty(title) || Global.getGlobalContext() == null) {
            return title;
        }
        try {
            float width = textLayout.getWidth();
            // The character-per-line estimate uses the sp_17 size while layouts use the paint
            // passed in, so perLine is a conservative count rather than an exact fit.
            float textSize = Global.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.sp_17);
            // Removes <<< and >>> markers before measuring, so they never take up width.
            title = replaceSpecialString(title);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "title = " + title + " ,LineCount = " + textLayout.getLineCount());
            }
            if (textLayout.getLineCount() <= lines) {
                return title;
            }
            String[] split = title.split("\n");
            // Example: a 1000 px layout width and a 50 px sp_17 size give 20 characters per line.
            int perLine = (int) (width / textSize);
            if (split.length == 0) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "不包含换行符 = " + title);
                }

                // The text is first cut to perLine times lines characters, for example 20 × 3 =
                // 60, before buildTitle fine-tunes it against the real layout.
                newTitle = buildTitle(title.substring(0, perLine * lines), textPaint, (int) width, lines, perLine);

            } else {
                //包含换行符
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "包含换行符");
                }
                String first = split[0];
                textLayout = makeTextLayout(first, textPaint, (int) width);
                int lineCount = textLayout.getLineCount();
                // If the first segment alone overflows, every later segment is dropped and the
                // first one is trimmed to the limit.
                if (lineCount > lines) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "包含换行符，第一个换行就超过最大行数 lineCount = " + lineCount);
                    }
                    return buildTitle(first, textPaint, (int) width, lines, perLine);
                }
                int lastIndex = 0;
                int firstLineCount = lineCount;
                lineCount = 0;
                // firstLineCount counts the lines before split[lastIndex], lineCount the lines of split[lastIndex]
                while (firstLineCount + lineCount < lines && lastIndex < split.length) {
                    lastIndex++;
                    firstLineCount += lineCount;
                    String longStr = split[lastIndex];
                    textLayout = makeTextLayout(longStr, textPaint, (int) width);
                    lineCount = textLayout.getLineCount();
                }
                // Lines still free for split[lastIndex]; zero means the earlier segments already
                // fill the limit exactly.
                int needLine = lines - firstLineCount;
                String lastLineStr = split[lastIndex];
                int index = lastLineStr.indexOf('\n');
                if (index > -1) {
                    lastLineStr = lastLineStr.substring(0, index);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "after substring '\n' lastLineStr = " + lastLineStr.length() + " ,title = " + lastLineStr);
                    }
                }
                if (needLine == 0) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "包含换行符， lineCount 为最大行数 lastLineStr = " + lastLineStr);
                    }
                    // With no free line, the segment gets endStr, after losing defaultLength
                    // characters unless it is shorter than firstLineCount × perLine minus
                    // defaultLength.
                    if (lastLineStr.length() < firstLineCount * perLine - defaultLength) {
                        lastLineStr += endStr;
                    } else {
                        lastLineStr = lastLineStr.substring(0, lastLineStr.length() - defaultLength);
                        lastLineStr += endStr;
                    }
                } else {
                    // The segment is cut to its share of characters, for example 1 free line × 20
                    // = 20, before buildTitle checks it against the real layout.
                    if (lastLineStr.length() > needLine * perLine) {
                        lastLineStr = lastLineStr.substring(0, needLine * perLine);
                    }
                    lastLineStr = buildTitle(lastLineStr, textPaint, (int) width, needLine, perLine);

                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "包含换行符，缺少的行数 needLine = " + needLine + "  ,lastLineStr = " + lastLineStr);
                    }
                }
                StringBuilder sb = new StringBuilder();
                // Segments before lastIndex are kept whole and rejoined with the newlines that
                // split removed.
                for (int i = 0; i < lastIndex; i++) {
                    sb.append(split[i]).append("\n");
                }
                sb.append(lastLineStr);
                newTitle = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            newTitle = title;
        }

        return newTitle;
    }

    private static String replaceSpecialString(String str) {
        // Empty or null input becomes an empty string rather than null.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Markers are removed only when both <<< and >>> appear; a lone marker stays.
        if (str.contains("<<<") && str.contains(">>>")) {
            str = str.replace("<<<", "").replace(">>>", "");
        }
        return str;
    }

    public static boolean topicSupport() {
        return true;
    }

    public static boolean isIndexPagerFeedTopic(int pageType, String follow) {
        // True only for page types 18 and 19, because topicSupport always returns true.
        if (topicSupport()
                && (pageType == 18 || pageType == 19)) {
            return true;
        }
        return false;
    }

    public static int getFriendUserNameWidth() {
        // Half the screen width minus 30 dp, in pixels.
        return Constants.getScreenWidth() / 2 - UIUtils.dipToPx(Global.getGlobalContext(), 30);
    }

    public static boolean isSupportUGC() {
        return false;
    }

    public static boolean isUgcVideo(OseaVideoItem item) {
        return item.isUgcVideo();
    }

    public static boolean isOwnCard(OseaVideoItem item) {
        if (item == null || item.getUserBasic() == null) {
            return false;
        }
        return TextUtils.equals(item.getUserBasic().getUserId(), PvUserInfo.getInstance().getUserId());
    }

    /**
     * Returns exactly the opposite of isIndexPagerFeedTopic for the same page type.
     */
    public static boolean isNeedShowBindTopic(int pageType, String from) {
        if (!topicSupport() || (pageType != 18
                && pageType != 19)) {
            return true;
        }
        return false;
    }

    /**
     * Created lazily on the first valid add and never cleared here; it holds each positive source
     * at most once.
     */
    private static List<Integer> groupHomeTabSource;

    public static boolean isGroupHomeTabSource(int source) {
        // Zero, negative or not-yet-registered sources are never treated as group home-tab
        // sources.
        if (source > 0 && groupHomeTabSource != null) {
            return groupHomeTabSource.contains(source);
        }
        return false;
    }

    public static void addGroupHomeTabSource(int source) {
        if (source <= 0) {
            return;
        }
        if (groupHomeTabSource == null) {
            groupHomeTabSource = new ArrayList<>();
        }
        if (!groupHomeTabSource.contains(source)) {
            groupHomeTabSource.add(source);
        }
    }

    public static boolean showTopicView(int source) {
        // Topic views are hidden for source 49 and for any registered group home-tab source.
        return source != 49 && !isGroupHomeTabSource(source);
    }

    public static boolean fromMineTab(int source) {
        return source == 11
                || source == 10
                || source == 1000
                || source == 9;
    }

    /**
     * 是否是主Feed流
     */
    public static boolean isMainFeed(OseaVideoItem media) {
        return media.getCurrentPage() == 18;
    }

    /**
     * 是否是link类型的卡片
     */
    public static boolean isLinkCoverType(OseaVideoItem media) {
        if (media != null && media.getSingleMediaCover1() != null) {
            int width = media.getSingleMediaCover1().getWidth();
            int height = media.getSingleMediaCover1().getHeight();
            int area = width * height;
            // Example: 400×200 gives area 80000 and ratio 2, so it counts as a link cover; 200×200
            // has ratio 1 but area 40000, so it does not.
            float ratio = width * 1.f / height * 1.f;
            if (area > 54000 && ratio >= 1.f && ratio <= 2.f) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaVisible(OseaVideoItem media) {
        if (media == null) {
            // A missing item is treated as visible.
            return true;
        }
        return media.isMediaVisible();
    }

    /**
     * 当前卡片是否能被访问；不可访问时弹框；
     *
     * @return true为可访问；false为不可访问；
     */
    public static boolean checkCardItemAccessPermission(Activity activity, OseaVideoItem media, boolean playerNext) {
        if (activity == null) {
            return false;
        }
        // A null, visible or topic-disabled item is accessible; only an invisible item triggers
        // the dialog.
        if (media == null || isMediaVisible(media) || !topicSupport()) {
            return true;
        }
        showForbidAccessDialog(activity, media);
        return false;
    }

    /**
     * 点击当前下标的cover的时候，是否有权限访问；cover未授权时弹框；
     */
    public static boolean checkMediaCoverAccessPermission(Activity activity, OseaVideoItem media, int index) {
        // Unlike checkCardItemAccessPermission, a null item here means no access.
        if (activity == null || media == null) {
            return false;
        }
        if (isMediaVisible(media)) {
            return true;
        }
        boolean locked = false;
        // Only the first non-null of the four cover variants at the index decides the lock; an
        // index at or past the list size leaves locked false, so access is granted.
        if (topicSupport() && !CollectionUtil.empty(media.getCovers()) && index < media.getCovers().size()) {
            OseaMediaCoverWraper oseaMediaCoverWraper = media.getCovers().get(index);
            if (oseaMediaCoverWraper.getOseaMediaCover1() != null) {
                locked = oseaMediaCoverWraper.getOseaMediaCover1().isLock();
            } else if (oseaMediaCoverWraper.getOseaMediaCover2() != null) {
                locked = oseaMediaCoverWraper.getOseaMediaCover2().isLock();
            } else if (oseaMediaCoverWraper.getOseaMediaCover3() != null) {
                locked = oseaMediaCoverWraper.getOseaMediaCover3().isLock();
            } else if (oseaMediaCoverWraper.getOseaMediaCover4() != null) {
                locked = oseaMediaCoverWraper.getOseaMediaCover4().isLock();
            }

            if (locked) {
                showForbidAccessDialog(activity, media);
            }
        }
        return !locked;
    }

    public static void showForbidAccessDialog(Activity activity, OseaVideoItem media) {
        // A logged-in user only sees the VIP purchase screen when the item is paid with coins;
        // otherwise nothing is shown. A logged-out user is sent to login.
        if (PvUserInfo.getInstance().isLogin()) {
            if (media.isPayCoinGetVip()) {
                BuyVipActivity.start(activity);
            }
        } else {
            UserImpl.getInstance().login(activity, "login_from_topic", LoginStrategy.MINE_TAB);
        }
    }
}
