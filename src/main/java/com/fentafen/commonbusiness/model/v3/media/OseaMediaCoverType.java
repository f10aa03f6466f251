/*
 * Holds the cover variants that Gson fills from a JSON object with numeric-string keys, and picks
 * one URL or cover object for display. Most getters follow a fallback chain: a preferred slot is
 * used only when NetworkUtils.isWifiConnected reports true and its URL is non-empty, then a second
 * slot with a non-empty URL, then a wider chain. The small chains fall back to the common ones,
 * and those fall back to the origin chain, which ends at cover_1. GIF slots 16, 17 and 18 are
 * checked ahead of static slots in getSmallCover and getOriginOseaMediaCover. The network state is
 * read again on each call, so the same object can give different covers as connectivity changes.
 */
package com.fentafen.commonbusiness.model.v3.media;

import android.text.TextUtils;

import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.utils.system.NetworkUtils;
import com.fentafen.utils.utils.StringUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaMediaCoverType implements Serializable{

    /**
     * Each field takes the cover under the JSON key in its annotation; keys 14, 15 and any above
     * 18 have no field and are dropped on deserialization.
     */
    @SerializedName("1")
    @Expose
    private OseaMediaCover cover_1;
    @SerializedName("2")
    @Expose
    private OseaMediaCover cover_2;
    @SerializedName("3")
    @Expose
    private OseaMediaCover cover_3;
    @SerializedName("4")
    @Expose
    private OseaMediaCover cover_4;
    @SerializedName("5")
    @Expose
    private OseaMediaCover cover_5;
    @SerializedName("6")
    @Expose
    private OseaMediaCover cover_6;
    @SerializedName("7")
    @Expose
    private OseaMediaCover cover_7;
    @SerializedName("8")
    @Expose
    private OseaMediaCover cover_8;
    @SerializedName("9")
    @Expose
    private OseaMediaCover cover_9;
    @SerializedName("10")
    @Expose
    private OseaMediaCover cover_10;
    @SerializedName("11")
    @Expose
    private OseaMediaCover cover_11;
    @SerializedName("12")
    @Expose
    private OseaMediaCover cover_12;
    @SerializedName("13")
    @Expose
    private OseaMediaCover cover_13;
    /*gif动图需要的封面*/
    @SerializedName("16")
    @Expose
    private OseaMediaCover cover_16;
    @SerializedName("17")
    @Expose
    private OseaMediaCover cover_17;
    @SerializedName("18")
    @Expose
    private OseaMediaCover cover_18;

    /**
     * 图5 > 图4 >图1
     */
    private String getCommonCover() {
        // Order is 5, then 4, then cover_1; a null cover_1 gives null, and cover_1's URL is
        // returned unchecked, so it may be empty.
        OseaMediaCover oseaMediaCover5 = cover_5;
        OseaMediaCover oseaMediaCover4 = cover_4;
        // For example, when cover_5 has a URL but the wifi check is false, cover_5 is skipped and
        // cover_4 is tried.
        if(oseaMediaCover5 != null && NetworkUtils.isWifiConnected(AppContext.getContext()) && !StringUtils.isEmpty(oseaMediaCover5.getUrl())){
            return oseaMediaCover5.getUrl();
        }else if(oseaMediaCover4 != null && !StringUtils.isEmpty(oseaMediaCover4.getUrl())){
            return oseaMediaCover4.getUrl();
        }else {
            if(cover_1 == null){
                return null;
            }else
                return cover_1.getUrl();
        }
    }

    /**
     * 图5 > 图4 >图1
     */
    private OseaMediaCover getCommonOseaMediaCover() {
        OseaMediaCover oseaMediaCover5 = cover_5;
        OseaMediaCover oseaMediaCover4 = cover_4;
        if (oseaMediaCover5 != null && NetworkUtils.isWifiConnected(AppContext.getContext())
            && !StringUtils.isEmpty(oseaMediaCover5.getUrl())) {
            return oseaMediaCover5;
        } else if (oseaMediaCover4 != null && !StringUtils.isEmpty(
            oseaMediaCover4.getUrl())) {
            return oseaMediaCover4;
        } else {
            // Unlike getCommonCover, this ends in the origin chain (16, then 13, then 12, then
            // cover_1), not in cover_1 alone.
            return getOriginOseaMediaCover();
        }
    }

    /**
     * Returns null when neither 11 nor 10 qualifies; getBigOseaMediaCover instead falls back to
     * the origin cover.
     */
    public String getBigCover() {
        OseaMediaCover cover11 = cover_11;
        OseaMediaCover cover10 = cover_10;
        if(cover11 != null && NetworkUtils.isWifiConnected(AppContext.getContext()) && !StringUtils.isEmpty(cover11.getUrl())){
            return cover11.getUrl();
        }else if(cover10 != null && !StringUtils.isEmpty(cover10.getUrl())){
            return cover10.getUrl();
        }else
            return null;
    }

    /**
     * 获取大图GIF
     */
    public String getBigGifOseaMediaCover() {
        // Reads slot 18 only, with no fallback.
        if (cover_18 != null && !StringUtils.isEmpty(cover_18.getUrl())) {
            return cover_18.getUrl();
        } else {
            return null;
        }
    }

    public OseaMediaCover getBigOseaMediaCover() {
        OseaMediaCover cover11 = cover_11;
        OseaMediaCover cover10 = cover_10;
        if(cover11 != null && NetworkUtils.isWifiConnected(AppContext.getContext()) && !StringUtils.isEmpty(cover11.getUrl())){
            return cover11;
        }else if(cover10 != null && !StringUtils.isEmpty(cover10.getUrl())){
            return cover10;
        }else
            return getOriginOseaMediaCover();
    }

    public String getGifOseaMediaCover() {
        // Order is slot 17, then 18, then 16; TextUtils.isEmpty treats null and "" alike, so the
        // result is null only when all three are missing or empty.
        String gifCover = getSmallGifOseaMediaCover();
        if (TextUtils.isEmpty(gifCover)) {
            gifCover = getBigGifOseaMediaCover();
        }
        if (TextUtils.isEmpty(gifCover)) {
            gifCover = getOriginGifOseaMediaCover();
        }
        return gifCover;
    }

    public OseaMediaCover getJpgOseaMediaCover() {
        // The fallback cover_1 is returned without a check and may be null.
        if (cover_12 != null && !StringUtils.isEmpty(cover_12.getUrl())) {
            return cover_12;
        } else {
            return cover_1;
        }
    }

    /**
     * 原封面
     */
    public OseaMediaCover getOriginOseaMediaCover() {
        // cover_16 wins only when its URL is non-empty, on any network; otherwise slot 13 (wifi
        // only), then 12, then cover_1 unchecked.
        if (cover_16 != null && !TextUtils
            .isEmpty(getOriginGifOseaMediaCover())) {//gif判断
            return cover_16;
        } else {
            OseaMediaCover cover13 = cover_13;
            OseaMediaCover cover12 = cover_12;
            if (cover13 != null && NetworkUtils.isWifiConnected(AppContext.getContext())
                && !StringUtils.isEmpty(cover13.getUrl())) {
                return cover13;
            } else if (cover12 != null && !StringUtils.isEmpty(
                cover12.getUrl())) {
                return cover12;
            } else {
                return cover_1;
            }
        }
    }

    public String getOriginCover() {
        // Null-safe: gives null when the origin chain ends in a null cover_1.
        OseaMediaCover cover = getOriginOseaMediaCover();
        return cover != null ? cover.getUrl() : null;
    }

    /**
     * 获取原点GIF
     */
    public String getOriginGifOseaMediaCover() {
        if (cover_16 != null && !StringUtils.isEmpty(cover_16.getUrl())) {
            return cover_16.getUrl();
        } else {
            return null;
        }
    }

    // 优先取GIF，其次图9 > 图8，最后取common
    public String getSmallCover() {
        // A GIF URL wins on any network, before slots 9 and 8. For example, with slot 17 empty and
        // slot 18 set, slot 18's URL is returned even on wifi with slot 9 present.
        String smallGif = getGifOseaMediaCover();
        if (!TextUtils.isEmpty(smallGif)) {
            return smallGif;
        } else {
            OseaMediaCover oseaMediaCover9 = cover_9;
            OseaMediaCover oseaMediaCover8 = cover_8;
            if (oseaMediaCover9 != null && NetworkUtils
                .isWifiConnected(AppContext.getContext())
                && !StringUtils.isEmpty(oseaMediaCover9.getUrl())) {
                return oseaMediaCover9.getUrl();
            } else if (oseaMediaCover8 != null && !StringUtils.isEmpty(oseaMediaCover8
                .getUrl())) {
                return oseaMediaCover8.getUrl();
            } else {
                return getCommonCover();
            }
        }
    }

    public String getSmallGifOseaMediaCover() {
        if (cover_17 != null && !StringUtils.isEmpty(cover_17.getUrl())) {
            return cover_17.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Unlike getSmallCover, no GIF slot is checked first, though the common and origin fallbacks
     * can still reach cover_16.
     */
    public OseaMediaCover getSmallOseaMediaCover() {
        OseaMediaCover oseaMediaCover9 = cover_9;
        OseaMediaCover oseaMediaCover8 = cover_8;
        if (oseaMediaCover9 != null && NetworkUtils
            .isWifiConnected(AppContext.getContext())
            && !StringUtils.isEmpty(oseaMediaCover9.getUrl())) {
            return oseaMediaCover9;
        } else if (oseaMediaCover8 != null && !StringUtils.isEmpty(oseaMediaCover8
            .getUrl())) {
            return oseaMediaCover8;
        } else {
            return getCommonOseaMediaCover();
        }
    }

    public boolean isGifOseaMediaCover() {
        // True when any GIF slot is present, even with an empty URL, so it can be true while
        // getGifOseaMediaCover returns null.
        return cover_16 != null || cover_17 != null || cover_18 != null;
    }

    /**
     * Setters exist only for slots 1, 12 and 4.
     */
    public void setCover_1(OseaMediaCover cover_1) {
        this.cover_1 = cover_1;
    }

    public void setCover_12(OseaMediaCover cover_12) {
        this.cover_12 = cover_12;
    }

    public void setCover_4(OseaMediaCover cover_4) {
        this.cover_4 = cover_4;
    }
}
