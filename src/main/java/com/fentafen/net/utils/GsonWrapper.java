package com.fentafen.net.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson of the app's models: only fields marked @Expose are read and written, under their
 * @SerializedName.
 */
public class GsonWrapper {

    public static Gson buildGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
