/*
 * Describes one named server environment parsed from JSON: a name plus one string for each of the
 * cloud_api, h5_api, growth_api, log_api and osea-api keys.
 */
package com.fentafen.commonbusiness.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevEnv {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("cloud_api")
    public String cloudApi;

    @Expose
    @SerializedName("h5_api")
    public String h5Api;
    @Expose
    @SerializedName("growth_api")
    public String growthApi;
    @Expose
    @SerializedName("log_api")
    public String logApi;

    @Expose
    @SerializedName("osea-api")
    public String oseaapi;

}
