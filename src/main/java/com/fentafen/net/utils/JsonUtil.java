/*
 * Holds one Gson from GsonWrapper, created on the first getInstance call through the holder class.
 * toJson and fromJson pass straight to it, so the @Expose rules apply both ways.
 */
package com.fentafen.net.utils;

import com.google.gson.Gson;

/**
 * One shared model Gson (see GsonWrapper).
 */
public class JsonUtil {

    private final Gson gson = GsonWrapper.buildGson();

    private JsonUtil() {
    }

    private static class SingleHolder {
        static JsonUtil instance = new JsonUtil();
    }

    public static JsonUtil getInstance() {
        return SingleHolder.instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
