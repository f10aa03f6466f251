/*
 * Converts between JSON text and objects, returning null or "{}" instead of throwing when input is
 * empty or conversion fails. fromJson and toJson get their Gson from GsonWrapper.buildGson(),
 * while gson() hands out one lazily created default Gson held in a static field.
 */
package com.fentafen.net.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

    private static Gson localGsonInstance;

    /**
     * 将json串转换成配置类
     * @param json json
     * @param classOfT 配置类类型
     * @param <T> 配置类类型
     * @return 配置类
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T obj = null;
        // A null or empty json string skips parsing and yields null.
        if (TextUtils.isEmpty(json)) {
            return obj;
        }

        Gson gson = GsonWrapper.buildGson();
        // Any failure, not only bad syntax, is printed and swallowed, so the caller just sees
        // null.
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return obj;
    }

    public static Gson gson() {
        if (localGsonInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (GsonUtils.class) {
                if (localGsonInstance == null) {
                    localGsonInstance = new Gson();
                }
            }
        }
        return localGsonInstance;
    }

    /**
     * 将Object转换成Json字符串
     * @param obj 对象
     * @return json字符串
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "{}";
        }

        Gson gson = GsonWrapper.buildGson();
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "{}";
    }

}
