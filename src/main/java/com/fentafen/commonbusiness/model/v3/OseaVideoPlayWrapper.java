/*
 * Wraps the list of video play entries read from the JSON key playUrl. It exposes the first
 * entry's url as the display address. It also stamps each entry's validTime from its expire value
 * plus a caller-supplied time, mutating the entry objects in place.
 */
package com.fentafen.commonbusiness.model.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OseaVideoPlayWrapper implements Serializable {
    private static final long serialVersionUID = 713229782980798680L;

    /**
     * Builds a new ArrayList that shares the entry objects, so setValidTime on the copy also
     * changes the source's entries. A null source, or a null or empty list, leaves the field null.
     */
    public OseaVideoPlayWrapper(OseaVideoPlayWrapper oseaVideoPlayWrapper) {
        if (oseaVideoPlayWrapper != null) {
            if (oseaVideoPlayWrapper.getOseaVideoPlayUrl() != null && !oseaVideoPlayWrapper.getOseaVideoPlayUrl().isEmpty()) {
                oseaVideoPlayUrl = new ArrayList<OseaVideoPlayUrl>(oseaVideoPlayWrapper.getOseaVideoPlayUrl());
            }
        }
    }

    @Expose
    @SerializedName("playUrl")
    private List<OseaVideoPlayUrl> oseaVideoPlayUrl = null;

    public List<OseaVideoPlayUrl> getOseaVideoPlayUrl() {
        return oseaVideoPlayUrl;
    }



    /**
     * Returns null when the list is null or empty, or when it starts with a null entry. Later
     * entries are never consulted.
     */
    public String getDisplayUrl() {
        if (oseaVideoPlayUrl != null && !oseaVideoPlayUrl.isEmpty() && oseaVideoPlayUrl.get(0) != null) {
            return oseaVideoPlayUrl.get(0).getUrl();
        }
        return null;
    }


    public void setValidTime(long localtime) {

        if(oseaVideoPlayUrl != null && !oseaVideoPlayUrl.isEmpty()){
            for(OseaVideoPlayUrl videoPlayUrl : oseaVideoPlayUrl){
                // Entries that are null, have no positive timeout, or already hold a validTime of
                // at least 1000000000 are skipped. Example: timeout 600 with localtime 2000000000
                // gives 2000000600, and a second call skips that entry. With localtime 5000 the
                // result is 5600, which stays below the threshold, so the next call overwrites it
                // again.
                if(videoPlayUrl != null && videoPlayUrl.getTimeout() > 0 && videoPlayUrl.getValidTime() < 1000000000){
                    videoPlayUrl.setValidTime(videoPlayUrl.getTimeout() + localtime);
                }
            }
        }

    }

    public void setOseaVideoPlayUrl(List<OseaVideoPlayUrl> oseaVideoPlayUrl) {
        this.oseaVideoPlayUrl = oseaVideoPlayUrl;
    }
}
