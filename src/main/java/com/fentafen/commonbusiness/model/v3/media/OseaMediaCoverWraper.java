/*
 * A Gson model with cover slots under the JSON keys "1", "2", "3", "4", "7" and "8". Every getter
 * except getOseaMediaCover1 returns slot 1 when its own slot is null. The fallback is triggered
 * only by null, not by an empty URL, so a slot with an empty URL is still returned.
 */
package com.fentafen.commonbusiness.model.v3.media;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaMediaCoverWraper implements Serializable {

    @SerializedName("1")
    @Expose
    private OseaMediaCover oseaMediaCover1;

    @SerializedName("2")
    @Expose
    private OseaMediaCover oseaMediaCover2;

    @SerializedName("3")
    @Expose
    private OseaMediaCover oseaMediaCover3;

    @SerializedName("4")
    @Expose
    private OseaMediaCover oseaMediaCover4;

    @SerializedName("7")
    @Expose
    private OseaMediaCover oseaMediaCover7;

    @SerializedName("8")
    @Expose
    private OseaMediaCover oseaMediaCover8;

    /**
     * Checks the cover after the slot 1 fallback, so when slot 3 is null it is slot 1's URL that
     * is tested; the ".gif" test ignores case.
     */
    public boolean isGifMediaCover3() {
        OseaMediaCover cm = getOseaMediaCover3();
        String url = cm == null ? null : cm.getUrl();
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }
    /**
     * A missing cover counts as locked: this returns true when slots 3 and 1 are both null.
     */
    public boolean isLockMediaCover3() {
        OseaMediaCover cm = getOseaMediaCover3();
        if(cm == null) {
            return true;
        }
        return cm.isLock();
    }

    public OseaMediaCover getOseaMediaCover1() {
        // Has no fallback and may return null.
        return oseaMediaCover1;
    }

    public OseaMediaCover getOseaMediaCover2() {
        return oseaMediaCover2 == null ? oseaMediaCover1 : oseaMediaCover2;
    }

    public OseaMediaCover getOseaMediaCover3() {
        return oseaMediaCover3 == null ? oseaMediaCover1 : oseaMediaCover3;
    }

    public OseaMediaCover getOseaMediaCover4() {
        return oseaMediaCover4 == null ? oseaMediaCover1 : oseaMediaCover4;
    }

    public OseaMediaCover getOseaMediaCover7() {
        return oseaMediaCover7 == null ? oseaMediaCover1 : oseaMediaCover7;
    }

    public OseaMediaCover getOseaMediaCover8() {
        return oseaMediaCover8 == null ? oseaMediaCover1 : oseaMediaCover8;
    }

    public void setOseaMediaCover1(OseaMediaCover oseaMediaCover1) {
        this.oseaMediaCover1 = oseaMediaCover1;
    }

    public void setOseaMediaCover2(OseaMediaCover oseaMediaCover2) {
        this.oseaMediaCover2 = oseaMediaCover2;
    }

    public void setOseaMediaCover3(OseaMediaCover oseaMediaCover3) {
        this.oseaMediaCover3 = oseaMediaCover3;
    }

    public void setOseaMediaCover4(OseaMediaCover oseaMediaCover4) {
        this.oseaMediaCover4 = oseaMediaCover4;
    }

    public void setOseaMediaCover7(OseaMediaCover oseaMediaCover7) {
        this.oseaMediaCover7 = oseaMediaCover7;
    }

    public void setOseaMediaCover8(OseaMediaCover oseaMediaCover8) {
        this.oseaMediaCover8 = oseaMediaCover8;
    }
}
