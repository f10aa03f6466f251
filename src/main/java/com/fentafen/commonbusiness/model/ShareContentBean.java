/*
 * Gson model that carries one share channel's title and body, read from the JSON keys "title" and
 * "content"; both fields are public and mutable.
 */
package com.fentafen.commonbusiness.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The share text of one channel.
 */
public class ShareContentBean {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("content")
    @Expose
    public String content;
}
