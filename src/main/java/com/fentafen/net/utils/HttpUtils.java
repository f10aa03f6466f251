/*
 * Static helpers for the networking code: a null check that throws, building a query-string url
 * from a parameter map, and three tests that classify an exception by its cause chain. Each
 * classifier returns false for null input, checks at most five links of the chain, and returns
 * true at the first throwable that matches.
 */
package com.fentafen.net.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLException;

public class HttpUtils {

    /**
     * 判断对象非空处理
     * @param obj 对象
     * @param message message
     * @param <T> 对象泛型
     * @return 非空的对象
     */
    public static <T> T checkNotNull(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }

    /**
     * 构建带请求参数的url
     * @param url url
     * @param params 参数
     * @return 带参数的url
     */
    public static String createUrlFromParams(String url, Map<String, String> params) {
        // Null or empty params, or an empty url, return the url unchanged.
        if (params == null || params.isEmpty() || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);

            // A '&' or '?' after the first character is taken to mean a query already exists, so
            // pairs are joined with '&'; e.g. "a.com/x?p=1" with {q:"b c"} gives
            // "a.com/x?p=1&q=b+c".
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                builder.append("&");
            } else {
                builder.append("?");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are URL-encoded as UTF-8; keys are appended as given, and a null
                // value becomes an empty string.
                String value = URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8");
                builder.append(entry.getKey())
                        .append("=")
                        .append(value)
                        .append("&");
            }
            // Removes the trailing '&' left after the last pair; the map is non-empty here, so
            // that '&' always exists.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static boolean isPermissionException(Exception e) {
        if (e == null) {
            return false;
        }

        int index = 0;
        Throwable throwable = e;
        // Looks at the exception itself and then up to four of its causes.
        while (index < 5 && throwable != null) {
            index++;
            if (throwable instanceof SocketException) {
                // Only a SocketException whose message contains one of these phrases counts; other
                // exception types in the chain are passed over.
                if (throwable.getMessage() != null && (throwable.getMessage().contains("AliPermission")
                        || throwable.getMessage().contains("Permission denied"))) {
                    return true;
                }
            }

            throwable = throwable.getCause();
        }
        return false;
    }

    public static boolean isSSLException(Exception e) {
        if (e == null) {
            return false;
        }

        int index = 0;
        Throwable throwable = e;
        while (index < 5 && throwable != null) {
            index++;
            // Either SSL or certificate failures anywhere in the first five links count.
            if (throwable instanceof SSLException || throwable instanceof CertificateException) {
                return true;
            }
            throwable = throwable.getCause();
        }
        return false;
    }

    /**
     * 是否是用户主动取消的
     * @param e e
     * @return true 用户取消
     */
    public static boolean isUserCancelException(Exception e) {
        if (e == null) {
            return false;
        }

        int index = 0;
        Throwable throwable = e;
        while (index < 5 && throwable != null) {
            index++;
            if (throwable instanceof IOException) {
                // The match is case-sensitive, and any IOException subtype with this text counts.
                if (throwable.getMessage() != null && throwable.getMessage().contains("Canceled")) {
                    return true;
                }
            }
            throwable = throwable.getCause();
        }
        return false;
    }

}
