/*
 * Two strings read from the JSON keys region and df; the fields are public and have no accessors.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegionWrap {

    @Expose
    @SerializedName("region")
    public String region;

    @Expose
    @SerializedName("df")
    public String df;
}
