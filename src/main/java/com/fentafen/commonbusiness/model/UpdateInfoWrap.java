package com.fentafen.commonbusiness.model;

import json.FieldAnnotation;
import json.SerializedKey;

/**
 * The update data sits under a "version" object; versionInfo is null when that key is missing.
 */
public class UpdateInfoWrap {
    @SerializedKey("version")
    @FieldAnnotation
    public UpdateInfo versionInfo;
}
