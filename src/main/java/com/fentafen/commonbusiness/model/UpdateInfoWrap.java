/*
 * Gson target whose "version" object is parsed into an UpdateInfo; versionInfo is null when that
 * key is missing.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfoWrap {
    @SerializedName("version")
    @Expose
    public UpdateInfo versionInfo;
}
