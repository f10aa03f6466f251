/*
 * Wraps an ad slot description (position, style and type) read from the nested "adStyle" object,
 * and makes wrappers sortable by slot position. Sorting by natural order, as Collections.sort
 * does, calls compareTo, which reads adPos from both nested objects.
 */
package com.fentafen.commonbusiness.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendAdStyle implements Comparable<RecommendAdStyle> {

    public static class AdStyle {
        @SerializedName("adPos")
        @Expose
        private int adPos;
        @SerializedName("adStyle")
        @Expose
        private int adStyle;
        @SerializedName("adType")
        @Expose
        private String adType;

        public int getAdPos() {
            return adPos;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdPos(int adPos) {
            this.adPos = adPos;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }
    }

    @SerializedName("adStyle")
    @Expose
    private AdStyle adStyle;

    /**
     * Orders by ascending adPos. Equal positions compare as 0. Both adStyle
     * fields must be non-null.
     */
    @Override
    public int compareTo(@NonNull RecommendAdStyle recommendAdStyle) {
        int aPos = this.adStyle.getAdPos();
        int bPos = recommendAdStyle.adStyle.getAdPos();
        // Integer.compare gives -1, 0 or 1 without the overflow that subtracting two ints can hit.
        // For example, adPos 2 against 7 gives -1, so the slot at 2 sorts first.
        return Integer.compare(aPos, bPos);
    }

    public AdStyle getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(AdStyle adStyle) {
        this.adStyle = adStyle;
    }
}
