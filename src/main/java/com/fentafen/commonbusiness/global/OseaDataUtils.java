/*
 * Static helpers that turn raw numbers, timestamps and strings into display text for the UI. They
 * abbreviate counts, format play lengths and video durations, and describe a timestamp relative to
 * another or to now. They also colour or make clickable the parts of a text that match a pattern,
 * pad a TextView for scrolling, group digits, trim a word to a pixel width, and copy text to the
 * clipboard. Resource strings come either from a passed Context or through ResUtil's global
 * context. The getTimeFrequenly methods and setCurrentFommatterInvalide share one cached pattern
 * and formatter pair in static fields, so a call to one changes what the others reuse.
 */
package com.fentafen.commonbusiness.global;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.commonbusiness.model.v3.media.IHightlightItem;
import com.fentafen.utils.utils.DataUtils;
import com.fentafen.utils.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OseaDataUtils extends DataUtils {

    /**
     * Formatter cached for currentRegex; it is rebuilt whenever a different pattern reference
     * arrives.
     */
    private static SimpleDateFormat formatterForRegex;
    private static String currentRegex;
    private static SimpleDateFormat formatterForMoth;
    private static SimpleDateFormat formatterForYear;
    private static java.text.DecimalFormat sDecimalFormat = new DecimalFormat("#.0");

    public static String convert2Readable(int num) {
        // Foreign-market builds abbreviate with K and M; other builds use the resource-defined
        // ten-thousand and hundred-million patterns below.
        if (FlavorsManager.getInstance().isVest4ForeignMarket()) {
            StringBuilder builder = new StringBuilder();
            if (num < 10000) {
                // Negative input shows as "0" here, through Math.max.
                return builder.append(Math.max(0, num)).toString();
            } else if (num >= 10000 && num < 1000000) {
                String scaled;
                // Exact thousands drop the decimal: 12000 gives "12K", while 12345 gives "12.3K"
                // through %.1f in the default locale.
                if (num % 1000 == 0) {
                    scaled = num / 1000 + "";
                } else {
                    scaled = String.format("%.1f", num / 1000.0f);
                }
                return builder.append(scaled).append("K").toString();
            } else {
                String scaled;
                // Same rule for millions: 3000000 gives "3M", 2500000 gives "2.5M".
                if (num % 1000000 == 0) {
                    scaled = num / 1000000 + "";
                } else {
                    scaled = String.format("%.1f", num / 1000000.0f);
                }
                return builder.append(scaled).append("M").toString();
            }
        }
        String num2str = null;
        // In this branch zero and negative counts become an empty string, not "0".
        if (num > 0) {
            if (num <= 9999) {
                num2str = String.valueOf(num);
            } else if (num >= 10000 && num < 1000000) {
                // Counts from 10000 to 999999 are divided by 10000 and formatted with the pattern
                // stored in combs_wan; larger ranges use their own resource patterns.
                num2str = new java.text.DecimalFormat(String.valueOf(ResUtil.getString(R.string.combs_wan))).format((double) num / 10000);
            } else if (num >= 1000000 && num < 100000000) {
                num2str = new java.text.DecimalFormat(String.valueOf(ResUtil.getString(R.string.combs_wan2))).format((double) num / 10000);
            } else if (num >= 100000000) {
                num2str = new java.text.DecimalFormat(String.valueOf(ResUtil.getString(R.string.combs_yi))).format((double) num / 1.0E8);
            }
        } else {
            num2str = "";
        }
        return num2str;
    }

    /**
     * 转换数字单位<br>
     *
     * @param echoDigital 显示内容<br>
     * @param digital     数字<br>
     */
    public static String convertDigitalUnit(String echoDigital, int digital) {
        String num2str = "0";
        if (digital > 0) {
            // The threshold is 99999, not 9999, so five-digit counts stay exact; 123456 becomes 12
            // after integer division, so the fraction is truncated, and echoDigital must hold an
            // integer placeholder.
            if (digital <= 99999) {
                num2str = String.valueOf(digital);
            } else {
                digital = digital / 10000;
                num2str = String.format(echoDigital, digital);
            }
        }
        return num2str;
    }

    /**
     * Builds h:mm:ss, m:ss or plain seconds, adding leading zeros only below a larger unit. 3725
     * gives "1:02:05", 630 gives "10:30" and 45 gives "45".
     */
    public static String convertPlayTime2Readable(int seconds) {
        int hours = seconds / 3600;
        int mins = seconds % 3600 / 60;
        int secs = seconds % 60;
        StringBuilder builder = new StringBuilder(10);
        if (hours > 0) {
            builder.append(hours).append(":");
        }
        if (mins > 0 || hours > 0) {
            builder.append(String.format(hours > 0 ? "%02d" : "%d", mins)).append(":");
        }
        builder.append(String.format(mins > 0 || hours > 0 ? "%02d" : "%d", secs));
        return builder.toString();
    }

    public static void copyToClipThenShow(Context context, String string) {
        // Empty text or a missing context is ignored silently; nothing is shown to the user
        // despite the method name.
        if (TextUtils.isEmpty(string) || context == null) {
            return;
        }
        // API 11 and later use ClipData on the content ClipboardManager; older devices fall back
        // to the text ClipboardManager's setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", string);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(string);
        }
    }

    /**
     * base 是这个时间段的基线时间点
     *
     * @param context
     * @param time
     * @param base
     * @return
     */
    public static String getDataUtil(final Context context, final long time, final long base) {
        String result = "";
        try {
            // A zero in either argument returns "". String.valueOf of a long is never empty, so
            // only the zero checks can trigger here.
            if (StringUtils.isEmpty(String.valueOf(time)) || StringUtils.isEmpty(String.valueOf(base)) || 0 == time
                    || 0 == base)
                return result;
            // 时间戳转换成时间
            long longTime;
            long longBase;
            // Values with fewer than 13 digits are taken as seconds and scaled to milliseconds; 13
            // or more digits are taken as milliseconds already.
            if (String.valueOf(time).length() < 13) {
                longTime = time * 1000;
            } else {
                longTime = time;
            }
            if (String.valueOf(base).length() < 13) {
                longBase = base * 1000;
            } else {
                longBase = base;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(longTime);
            Date baseDate = new Date(longBase);

            // Fields are compared from year down to second using the deprecated Date getters in
            // the default time zone. The first field where time is larger than base chooses the
            // wording, even if a higher field was smaller. Base 10:05 and time 12:30 on the same
            // day give hour_before with 2. If no field is larger, the result stays "".
            if (date.getYear() > baseDate.getYear()) {
                // A later year shows base's full yyyy-MM-dd date; a later month shows only MM-dd.
                result = sdf.format(baseDate);
            } else if (date.getMonth() > baseDate.getMonth()) {
                result = new SimpleDateFormat("MM-dd").format(baseDate);
                if (result == null)
                    result = "";
            } else if (date.getDate() > baseDate.getDate()) {
                // getDate is the day of the month, so the difference counts calendar days within
                // one month.
                if (date.getDate() - baseDate.getDate() == 1) {
                    result = context.getString(R.string.yesterday);
                } else {
                    result = String.format(context.getString(R.string.day_before), date.getDate() - baseDate.getDate());
                }
            } else if (date.getHours() > baseDate.getHours()) {
                result = String.format(context.getString(R.string.hour_before), date.getHours() - baseDate.getHours());
            } else if (date.getMinutes() > baseDate.getMinutes()) {
                result = String.format(context.getString(R.string.minute_before),
                        date.getMinutes() - baseDate.getMinutes());
            } else if (date.getSeconds() >= baseDate.getSeconds()) {
                // Gaps under a minute are still reported as one minute.
                result = String.format(context.getString(R.string.minute_before), 1);
            }
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    public static String getDataUtil2(final Context context, final long time) {
        // The current time goes in as time and the given moment as baseTime, so the gap is now
        // minus that moment.
        return getDataUtil2(context, System.currentTimeMillis(), time);
    }

    public static String getDataUtil2(final Context context, long time, long baseTime) {
        String result = "";
        try {
            if (StringUtils.isEmpty(String.valueOf(time)) || StringUtils.isEmpty(String.valueOf(baseTime)) || 0 == time
                    || 0 == baseTime) {
                return result;
            }
            // 时间戳转换成时间
            if (String.valueOf(time).length() < 13) {
                time *= 1000;
            }
            if (String.valueOf(baseTime).length() < 13) {
                baseTime *= 1000;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(new Date(time));
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(new Date(baseTime));

            // The gap is bucketed coarsely: a year is taken as 360 days and a month as 30 days.
            // Weeks are checked before days, so 7 to 29 days read as weeks. A 10-day gap gives
            // week_before 1, 90000 s gives yesterday, and under a minute gives text_just. A
            // negative gap (base in the future) still yields nonzero negative counts.
            long timeGap = (time - baseTime) / 1000;//与现在时间相差秒数
            long year = timeGap / (24 * 60 * 60 * 12 * 30);
            long month = timeGap / (24 * 60 * 60 * 30);
            long week = timeGap / (24 * 60 * 60 * 7);
            long day = timeGap / (24 * 60 * 60);
            // Hours and minutes are remainders within the day and the hour, so they only matter
            // once every larger unit is zero.
            long hour = (timeGap % (24 * 60 * 60)) / (60 * 60);
            long minute = (timeGap % (60 * 60)) / 60;
            long second = (timeGap % 60) / 60;
            if (year != 0) {
                // Gaps of 360 days or more show the absolute date of baseTime instead of a
                // relative phrase.
                result = sdf.format(calendarEnd.getTime());
                if (result == null) {
                    result = "";
                }
            } else if (month != 0) {
                result = String.format(context.getString(R.string.month_before), month);
            } else if (week != 0) {
                result = String.format(context.getString(R.string.week_before), week);
            } else if (day != 0) {
                if (day == 1) {
                    result = context.getString(R.string.yesterday);
                } else {
                    result = String.format(context.getString(R.string.day_before), day);
                }
            } else if (hour != 0) {
                result = String.format(context.getString(R.string.hour_before), hour);
            } else if (minute != 0) {
                result = String.format(context.getString(R.string.minute_before), minute);
            } else {
                result = context.getString(R.string.text_just);
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    public static int getGapDayCount(long startTime, long endTime) {
        return getGapDayCount(new Date(startTime), new Date(endTime));
    }

    /**
     * Both dates are truncated to local midnight before subtracting, so 23:50 on one day and 00:10
     * on the next count as 1. Math.round absorbs 23- or 25-hour days around daylight-saving
     * changes. The result is negative when endDate is earlier.
     */
    public static int getGapDayCount(Date startDate, Date endDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date startDate2 = cal.getTime();

        cal = Calendar.getInstance();
        cal.setTime(endDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date endDate2 = cal.getTime();

        long gap = endDate2.getTime() - startDate2.getTime();
        return (int) Math.round(gap / (24 * 60 * 60 * 1000.0));
    }

    public static String getTimeFrequenly(long time) {
        // The month-day resource pattern is used only until some pattern has been cached; after
        // that the last cached one is reused.
        return getTimeFrequenly(time, currentRegex == null ? ResUtil.getString(R.string.combs_moth_day) : currentRegex);
    }

    public static String getTimeFrequenly(long time, String regex) {
        // The cache is checked by reference identity, so an equal but separate String instance
        // still builds a new formatter. The formatter uses Locale.US so digits and month names do
        // not follow the device locale.
        if (currentRegex != regex || formatterForRegex == null) {
            currentRegex = regex;
            formatterForRegex = new SimpleDateFormat(currentRegex, Locale.US);
        }
        return formatterForRegex.format(new Date(time));
    }

    /**
     * 根据时间戳显示当前时间状态
     *
     * @param context
     * @param timestamps
     * @return
     */
    public static String getTimeState(Context context, String timestamps) {

        if (timestamps == null || "".equals(timestamps))
            return "";
        try {
            // timestamps must be decimal milliseconds; anything Long.parseLong rejects lands in
            // the catch and yields "".
            long datetimes = Long.parseLong(timestamps);
            // A future timestamp gives a negative difference, so it also reads as just now.
            if ((System.currentTimeMillis() - datetimes) < 1 * 60 * 1000) {// 一分钟以内显示 刚刚
                return context.getString(R.string.text_just);
            } else if ((System.currentTimeMillis() - datetimes) < 30 * 60 * 1000) {// 大于1分钟小于30分钟显示 *分钟前
                // Between 1 and 30 minutes the whole-minute count is concatenated with the suffix
                // resource: 5.9 minutes gives "5" plus text_minute_ago.
                return ((System.currentTimeMillis() - datetimes) / 1000) / 60 + context
                        .getString(R.string.text_minute_ago);
            } else {
                Calendar now = Calendar.getInstance();
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(datetimes);

                // Past 30 minutes the output depends on calendar fields: today shows HH:mm, the
                // same month shows the day-of-month difference, the same year uses the month-day
                // pattern, and anything older uses the year-month-day pattern.
                if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && date.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        && date.get(Calendar.DATE) == now.get(Calendar.DATE)) {
                    // 今天 返回 小时 格式 12:33
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
                    return formatter.format(date.getTime());
                } else if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                        && date.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {// 返回 几天前
                    return (now.get(Calendar.DATE) - date.get(Calendar.DATE) + context
                            .getString(R.string.text_day_ago));

                } else if ((date.get(Calendar.YEAR) == now.get(Calendar.YEAR))) {// 返回 月 日
                    return new SimpleDateFormat(context.getString(R.string.combs_moth_day), Locale.US)
                            .format(date.getTime());
                } else {
                    return new SimpleDateFormat(context.getString(R.string.combs_year_mouth_day), Locale.US)
                            .format(date.getTime());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断某一个匹配串的颜色
     *
     * @param text
     * @param match
     * @param color
     */
    public static SpannableStringBuilder highlightFormat(final Context context, String text, String match, int color,
                                                         final StringUtils.OnSpanTextClickListener listener) {
        // text must be non-null, because the builder is created before the try. match is quoted
        // literally and case-insensitively, so regex characters in it carry no meaning. Only the
        // first occurrence is coloured, and color is a resource id resolved through context.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = null;
        try {
            Pattern pattern = Pattern.compile(match, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
            matcher = pattern.matcher(text);
            int index0 = -1;
            int index1 = -1;

            if (matcher.find()) {
                index0 = matcher.start();
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index1 = matcher.end();
            }
            // The clickable span reuses the first match's range. With no match, both indices stay
            // -1, setSpan throws, and the catch returns the builder without a click target.
            if (listener != null)
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null)
                            listener.onSpanTextClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Drops the link underline and repaints with the same resource colour, so
                        // the clickable part looks like the coloured match.
                        ds.setUnderlineText(false);
                        if (context !=null) {
                            ds.setColor(context.getResources().getColor(color));
                        }
                    }
                }, index0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (matcher != null) {
                    matcher = null;
                }
            } catch (Throwable e) {
            }

        }
        return builder;
    }

    /**
     * 判断某一个匹配串的颜色
     *
     * @param text
     * @param match
     * @param color
     */
    public static SpannableStringBuilder highlightFormat(String text, String match, int color) {
        // Here match is a regular expression and color is an ARGB colour value, not a resource id;
        // every match is coloured.
        Matcher matcher = null;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            Pattern pattern = Pattern.compile(match);
            matcher = pattern.matcher(text);
            while (matcher.find()) {
                builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (matcher != null) {
                    matcher = null;
                }
            } catch (Throwable e) {
            }
        }
        return builder;
    }

    /**
     * 判断某一个两个匹配串的颜色
     *
     * @param text
     * @param match
     * @param color2
     */
    public static SpannableStringBuilder highlightFormat(String text, String match, int color, String match2,
                                                         final int color2, final OnSpanTextClickListener listener) {
        Matcher matcher = null;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            // Every match of the first pattern gets color, with no click behaviour.
            Pattern pattern = Pattern.compile(match);
            matcher = pattern.matcher(text);
            while (matcher.find()) {
                builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int index0 = -1;
            int index1 = -1;

            Pattern pattern2 = Pattern.compile(match2);
            matcher = pattern2.matcher(text);
            // index0 keeps the start of the first match2 hit and index1 the end of the last one,
            // so the clickable span covers everything between them, including any text that does
            // not match.
            while (matcher.find()) {
                if (index0 == -1) {
                    index0 = matcher.start();
                }
                builder.setSpan(new ForegroundColorSpan(color2), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index1 = matcher.end();
            }

            if (listener != null)
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null)
                            listener.onSpanTextClick();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        // color2 is an ARGB value applied directly, unlike the resource-id variant
                        // above.
                        ds.setColor(color2);
                    }
                }, index0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (matcher != null) {
                    matcher = null;
                }
            } catch (Throwable e) {
            }

        }
        return builder;
    }

    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so "" counts as numeric. Only ASCII digits pass, and a
        // null argument throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static void main(String[] args) {
        // Prints "10:30" for 630 seconds.
        System.out.println(OseaDataUtils.convertPlayTime2Readable(10 * 60 + 30));
    }

    public static void marqueeHelper(final TextView view, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posting defers measuring until the view has been laid out and getWidth reports its real
        // size.
        view.post(new Runnable() {

            @Override
            public void run() {
                Paint paint = view.getPaint();

                float spaceWidth = paint.measureText(" ");
                float textWidth = paint.measureText(text);
                float contentWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                if (contentWidth > textWidth) {
                    // Adds enough trailing spaces to make the padded text at least as wide as the
                    // content area. Content 300 px, text 200 px and space 5 px give 21 spaces, or
                    // 305 px.
                    int fullSpaceCount = (int) ((contentWidth - textWidth) / spaceWidth + 1);
                    StringBuilder builder = new StringBuilder(text.length() + fullSpaceCount);
                    builder.append(text);
                    for (int i = 0; i < fullSpaceCount; i++) {
                        builder.append(" ");
                    }
                    view.setText(builder.toString());
                } else {
                    view.setText(text);
                }
            }
        });
    }

    public static String maskNulltoSpace(String str) {
        // A single space, not "", is returned for input that StringUtils.isEmpty accepts.
        return StringUtils.isEmpty(str) ? " " : str;
    }

    /**
     * Groups digits in threes from the right; three digits or fewer return unchanged.
     */
    public static String processPlayTimes(final int playTimes) {
        String str = playTimes + "";
        int len = str.length();
        if (len <= 3) {
            return str;
        }

        StringBuilder builder = new StringBuilder();
        int fullCount = len / 3;
        int start = fullCount * 3;

        // When the digit count is an exact multiple of three, the separator is the full-width "，":
        // 123456 gives "123，456".
        if (start == len) {
            int startIndex = 3;
            builder.append(str.substring(0, 3));
            int remain = fullCount - 1;
            while (remain > 0) {
                int endIndex = startIndex + 3;
                builder.append("，");
                builder.append(str.substring(startIndex, endIndex));
                remain--;
                startIndex = endIndex;
            }
        } else {
            // Otherwise the leading group is shorter and ASCII commas are used: 1234567 gives "1",
            // then ",234", then ",567".
            int fullStart = len - start;
            builder.append(str.substring(0, fullStart));
            int remain = fullCount;
            while (remain > 0) {
                int endIndex = fullStart + 3;
                builder.append(",");
                builder.append(str.substring(fullStart, endIndex));
                remain--;
                fullStart = endIndex;
            }
        }
        return builder.toString();
    }

    public static void setCurrentFommatterInvalide(String regex) {
        currentRegex = regex;
        // Replaces the shared cached formatter, using the default locale instead of Locale.US. A
        // later getTimeFrequenly call that passes this same String reference keeps this instance.
        formatterForRegex = new SimpleDateFormat(currentRegex);
    }

    /**
     * Returns true only when <<<...>>> markers were turned into coloured spans. A non-empty
     * hightLightStr overrides the item's own string. An empty result returns false and leaves the
     * view's previous text untouched.
     */
    public static boolean setHightLightTx(TextView v, IHightlightItem itemObj, String hightLightStr) {
        if (itemObj == null) {
            v.setText("");
            return false;
        }
        String currentHightLightstr = itemObj.getHightLightStr();

        String text = null;
        if (TextUtils.isEmpty(hightLightStr)) {
            text = currentHightLightstr;
        } else {
            text = hightLightStr;
        }
        if (TextUtils.isEmpty(text))
            return false; //过滤掉空串，直接返回
        // 为标题内容着色
        if (text.contains("<<<") && text.contains(">>>")) {
            // Once a builder has been cached on the item, it is shown as is, even if a different
            // hightLightStr is passed later.
            SpannableStringBuilder builder = itemObj.getSpannableStringBuilder();
            if (builder == null) {
                // The [^<]* body keeps each match inside one marker pair, so nested or unbalanced
                // markers are not joined.
                Pattern pattern = Pattern.compile("<<<([^<]*)>>>");
                Matcher matcher = pattern.matcher(text);
                builder = new SpannableStringBuilder(text);
                List<String> list = new ArrayList<String>();
                while (matcher.find()) {
                    list.add(matcher.group(0));
                }
                int iTemp = -1;
                for (int i = 0; i < list.size(); i++) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF5655"));
                    // iTemp advances past each match, so repeated identical segments are found in
                    // order.
                    int posbegin = text.indexOf(list.get(i), iTemp);
                    iTemp = posbegin + list.get(i).length();
                    // Each earlier segment has already lost its six marker characters, so offsets
                    // shift by i*6. For "a<<<bc>>>d" the span covers 1..9, deleting 1..4 gives
                    // "abc>>>d", and deleting 3..6 gives "abcd" with the span on "bc".
                    builder.setSpan(redSpan, posbegin - i * 6, iTemp - i * 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.replace(posbegin - i * 6, posbegin + 3 - i * 6, "");
                    builder.replace(iTemp - 6 - i * 6, iTemp - 3 - i * 6, "");
                }
                itemObj.setSpannableStringBuilder(builder);
            }
            v.setText(builder);
            return true;
        } else {
            v.setText(text);
        }
        return false;
    }

    /**
     * 截取从某一个太长的单词中获取子串
     *
     * @param text     长单词字符串
     * @param p        用于paint测量字符串像素宽度
     * @param maxWidth 截取子串的最大宽度
     * @return 子串
     */
    public static String splitString(String text, Paint p, float maxWidth) {
        int wordlength = text.length();
        float screenwidth = maxWidth;
        // Returns the longest prefix whose measured width is no more than maxWidth, growing it one
        // character at a time.
        if (p.measureText(text) <= screenwidth) {
            return text;
        }
        String substring = null;
        int nIndex = 1;

        while (wordlength > 0) {
            int comparison = Float.compare(p.measureText(text, 0, nIndex), screenwidth);
            // A prefix that fits exactly is kept, while the first prefix that overflows is
            // shortened by one. If even the first character overflows, the result is "".
            if (comparison >= 0) {
                if (comparison != 0) {
                    nIndex--;
                }
                substring = (String) text.subSequence(0, nIndex);
                break;
            }
            // This cannot be reached, because the full text was already found wider than maxWidth,
            // so the width check breaks out of the loop before nIndex reaches wordlength.
            if (nIndex == wordlength) {
                substring = (String) text.subSequence(0, nIndex);
                if (!TextUtils.isEmpty(substring)) {
                    return substring;
                }
            }
            nIndex++;
        }
        return substring;
    }

    /**
     * seconds holds a count of seconds, and anything that is not all digits counts as 0. The resource
     * chosen depends on whether minutes and seconds have one or two digits, e.g. 9 uses
     * video_duration_1 and 125 gives 2 minutes 5 seconds with video_duration_3.
     */
    public static String videoDurationFormat(Context context, String seconds) {
        int duration = 0;
        if (OseaDataUtils.isNumeric(seconds)) {
            try {
                duration = Integer.parseInt(seconds);
            } catch (NumberFormatException e) {
                duration = 0;
            }
        }
        if (duration < 10) {
            return String.format(context.getString(R.string.video_duration_1), duration);
        } else if (duration < 60) {
            return String.format(context.getString(R.string.video_duration_2), duration);
        } else {
            // Durations of an hour or more stay in minutes: 3700 gives 61 minutes 40 seconds with
            // video_duration_6.
            int minutes = duration / 60;
            int second = duration - minutes * 60;
            if (minutes < 10) {
                if (second < 10) {
                    return String.format(context.getString(R.string.video_duration_3), minutes, second);
                } else {
                    return String.format(context.getString(R.string.video_duration_4), minutes, second);
                }
            } else {
                if (second < 10) {
                    return String.format(context.getString(R.string.video_duration_5), minutes, second);
                } else {
                    return String.format(context.getString(R.string.video_duration_6), minutes, second);
                }
            }
        }
    }

    /**
     * Callback used by the two-pattern highlightFormat when its clickable range is tapped.
     */
    public interface OnSpanTextClickListener {
        public void onSpanTextClick();
    }

}
