/*
 * Static string helpers that format byte counts and times, hex-encode bytes, clean URLs and
 * extract hosts, split strings, and leniently convert objects to numbers or strings with fallback
 * defaults. The number converters stringify their input with String.valueOf, so a null object
 * becomes the text "null", which fails parsing and yields the default. The only shared state is
 * the static one-decimal dFormat used by decimalFormat.
 */
package com.fentafen.download.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Uses DecimalFormat's default HALF_EVEN rounding, so 3.14159 formats as "3.1" and 2.56 as
     * "2.6".
     */
    protected static DecimalFormat dFormat = new DecimalFormat("#0.0");

    public static String byte2XB(long bytes) {
        return byte2XB(bytes, false);
    }

    /**
     * Each threshold is a further power of 1024, and a value uses the largest unit it reaches. For
     * example, 1536 bytes gives 1536 / 1024 = 1.5, which prints as "1.5 KB", or "1.5 K" when
     * isShort is set. Negative counts and counts of 1024^5 or more are printed as plain bytes.
     */
    public static String byte2XB(long bytes, boolean isShort) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1048576) {
            return calXB(bytes * 1.0f / 1024f) + (isShort ? " K" : " KB");
        } else if (bytes < 1073741824) {
            return calXB(bytes * 1.0f / 1048576f) + (isShort ? " M" : " MB");
        } else if (bytes < 1099511627776l) {
            return calXB(bytes * 1.0f / 1073741824f) + (isShort ? " G" : " GB");
        } else if (bytes < 1125899906842624l) {
            return calXB(bytes * 1.0f / 1099511627776f) + (isShort ? " T" : " TB");
        } else {
            return bytes + " B";
        }
    }

    /**
     * bytes转换成Hex串
     */
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff". One-digit results get a leading zero, so 10 gives "0a".
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * Truncates rather than rounds: 1.5f gives "1.5", and 1.4648438f gives "1.46". Inputs from
     * byte2XB lie roughly between 1 and 1024, where Float.toString always produces plain decimal
     * text containing a dot.
     */
    private static String calXB(float value) {
        String text = value + "";
        // keep the integer part and at most two decimal digits
        int dot = text.indexOf(".") + 1;
        String decimals = text.substring(dot);
        return text.substring(0, dot) + (decimals.length() > 2 ? decimals.substring(0, 2) : decimals);
    }


    public static final String decimalFormat(final Object obj, final double defValue) {
        return dFormat.format(StringUtils.toDouble(obj, defValue));
    }

    /**
     * 将字符串进行URLEncoder编码
     *
     * @param str
     * @return
     */
    public static String encoding(String str) {
        // A null or "" input returns "" instead of reaching the encoder. The single-argument
        // URLEncoder.encode uses the platform default charset and turns spaces into "+".
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        return URLEncoder.encode(str);
    }

    public static String getHost(String url) {
        if (url == null || "".equals(url.trim())) {
            return null;
        }
        Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return (m.group());
        }
        return null;
    }

    /**
     * 将String转化为int
     *
     * @param str 要转换的字符串
     * @param def 默认值，如果传入的字符串为空或无法解析，则返回默认值
     * @return
     */
    public static int getInt(String str, int def) {
        try {
            if (!StringUtils.isEmpty(str)) {
                // Integer.valueOf throws on text such as "12a" or on values beyond int range. In
                // that case the trace is printed and def is kept.
                def = Integer.valueOf(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return def;
    }

    public static boolean isBlank(String str){
        return str == null || str.trim().length() == 0;
    }

    /**
     * 检查字符串是否为空
     *
     * @param s
     * @return
     */
    public static boolean isEmpty(String s) {
        // Any non-empty string returns false here, including "null".
        if (null != s && 0 < s.length()) {
            return false;
        } else {
            return null == s || "".equals(s)|| "NULL".equals(s.toUpperCase());
        }
    }

    /**
     * 检查列表是否为空
     *
     * @param list
     * @return
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 检查列表是否为空或长度不足
     *
     * @param list
     * @return
     */
    public static boolean isEmptyList(List<?> list, int requireSize) {
        return list == null || list.size() < requireSize;
    }

    /**
     * 判断字符串是否为空或者空字符串""
     *
     * @param content
     * @return 不是空返回false,空返回true
     */
    public static  boolean isEmptyStr(String content) {
        return (content == null || "".equals(content));
    }

    /**
     * 是否为数字
     *
     * @return boolean
     */
    public static boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // matches() requires the whole string to be digits, so "123" passes while "-1" and "1.5"
        // fail. No length limit is applied.
        return Pattern.compile("[0-9]*").matcher(value).matches();
    }

    public static String maskNull(String str) {
        // The uppercase comparison makes "null", "Null" and "NULL" all return "".
        if(isEmpty(str) || "NULL".equals(str.toUpperCase())){
            return "";
        }
            return str;
    }

    /**
     * 将URL里面的&amp;转换为&，空格转换为%20，缺少协议时补上http://
     */
    public static final String maskUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Trimming first keeps surrounding spaces from becoming %20. A whitespace-only input ends
        // up empty and returns "" at the second check.
        url = url.trim();
        url = url.replaceAll("&amp;", "&");
        url = url.replaceAll(" ", "%20");
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url;

    }

    /**
     * The separator is the first argument. split(",", "a,,b") gives "a", "", "b", while split(",",
     * "a,b,") gives "a", "b". After the loop index is always -1, so the check at the end adds the
     * remainder only when it is non-empty.
     */
    public static  String []split(String splits, String str){
        if (splits == null || str == null) return null;
        Vector<String>vector = new Vector<String>();
        int index = str.indexOf(splits);
        if(index==-1){
            vector.addElement(str);
        }else {
            do{
                vector.addElement(str.substring(0,index));
                str = str.substring(index + splits.length(), str.length());
            }while((index = str.indexOf(splits))!=-1);
            if(index != (str.length()-1)){
                vector.addElement(str);
            }
        }
        String [] ret = new String[vector.size()];
        vector.copyInto(ret);
        return ret;
    }

    public static String timeNumberFormat(int timeNumber) {
        StringBuilder result = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // FLOOR rounding makes 1999 ms print as "1.9s". Only exactly 10000 has ".0" removed and
        // prints "10s", so 5000 prints "5.0s".
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        if (timeNumber == 10000) {
            result.append(decimalFormat.format(timeNumber * 1.0 / 1000).replace(".0", ""));
        } else {
            result.append(decimalFormat.format(timeNumber * 1.0 / 1000));
        }
        result.append("s");
        return result.toString();
    }

    public static final double toDouble(Object obj, double defValue) {
        // For null, String.valueOf gives "null". isEmpty does not catch it, so the parse throws
        // and defValue is returned. The same happens for any unparsable text.
        if (StringUtils.isEmpty(String.valueOf(obj)))
            return defValue;
        try {
            return Double.parseDouble(String.valueOf(obj));
        } catch (Exception e) {
            return defValue;
        }
    }

    public static final float toFloat(Object obj, float defValue) {
        if (StringUtils.isEmpty(String.valueOf(obj)))
            return defValue;
        try {
            return Float.parseFloat(String.valueOf(obj));
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(Object obj, int defValue) {
        // Decimal text such as "1.5" or values outside int range make parseInt throw, and defValue
        // is returned.
        if (TextUtils.isEmpty(String.valueOf(obj)))
            return defValue;
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (Exception e) {
            return defValue;
        }
    }

    public static final long toLong(Object obj, long defValue) {
        if (StringUtils.isEmpty(String.valueOf(obj)))
            return defValue;
        try {
            return Long.parseLong(String.valueOf(obj));
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * 对象转化为字符
     *
     * @param obj
     * @return
     */
    public static String toStr(Object obj, String defValue) {
        // A null obj becomes "null" and is caught by the uppercase check, as are "" and any casing
        // of "null". All of these return defValue.
        if (StringUtils.isEmpty(String.valueOf(obj)) || "NULL".equals(String.valueOf(obj).toUpperCase())) {
            return defValue;
        } else {
            return String.valueOf(obj);
        }
    }
}
