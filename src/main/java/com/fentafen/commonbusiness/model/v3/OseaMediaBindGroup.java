/*
 * Media record shown as a group, built from JSON, from another record, or from a video item, and
 * updated in place when the user joins or leaves. Both copy constructors take the same fields: ids
 * by reference, basic always through its copy constructor, stat and relation copied only when
 * present, and the cover list as a new list over the same wrappers. getCover and getLogo read
 * different entries of the first cover wrapper, and the join and exit hooks keep relation and
 * member count in step.
 */
package com.fentafen.commonbusiness.model.v3;

import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.utils.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// 媒体绑定群组类，包括媒体的id，基本信息，媒体封面，统计信息，关系链信息
public class OseaMediaBindGroup implements Serializable {

    private static final long serialVersionUID = 9087943295065609268L;

    @Expose
    @SerializedName("mediaId")
    private String mediaId;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("basic")
    private OseaMediaBasic basic;

    @Expose
    @SerializedName("cover")
    private List<OseaMediaCoverWraper> oseaMediaCover;

    @Expose
    @SerializedName("stat")
    private OsaeMediaStat stat;

    @Expose
    @SerializedName("relation")
    private OseaMediaRelation relation;

    public OseaMediaBindGroup() {

    }

    public OseaMediaBindGroup(OseaMediaBindGroup source) {
        if (source != null) {
            this.mediaId = source.mediaId;
            this.userId = source.userId;
            this.basic = new OseaMediaBasic(source.basic);
            this.stat = source.stat == null ? null : new OsaeMediaStat(source.stat);
            this.relation = source.relation == null ? null : new OseaMediaRelation(source.relation);
            // An empty source list leaves oseaMediaCover null rather than empty, which getCover
            // and getLogo treat the same as having no covers.
            if (source.oseaMediaCover != null && !source.oseaMediaCover.isEmpty()) {
                this.oseaMediaCover = new ArrayList<>(source.oseaMediaCover);
            }
        }
    }

    /**
     * Lets a video item be shown as a bind group; field for field this mirrors the other copy
     * constructor, using the item's getters.
     */
    public OseaMediaBindGroup(OseaVideoItem source) {
        if (source != null) {
            this.mediaId = source.getMediaId();
            this.userId = source.getUserId();
            this.basic = new OseaMediaBasic(source.getBasic());
            this.stat = source.getStat() == null ? null : new OsaeMediaStat(source.getStat());
            this.relation = source.getRelation() == null ? null : new OseaMediaRelation(source.getRelation());
            if (source.getOseaMediaCover() != null && !source.getOseaMediaCover().isEmpty()) {
                this.oseaMediaCover = new ArrayList<>(source.getOseaMediaCover());
            }
        }
    }

    public OseaMediaBasic getBasic() {
        return this.basic;
    }

    /**
     * Uses getOseaMediaCover4 of the first wrapper only; a null or empty URL, or no wrappers,
     * yields "", so callers never get null.
     */
    public String getCover() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            String cover = oseaMediaCover.get(0).getOseaMediaCover4().getUrl();
            return !StringUtils.isEmpty(cover) ? cover : "";
        }
        return "";
    }

    /**
     * Same rule as getCover, but reads getOseaMediaCover3 of the first wrapper.
     */
    public String getLogo() {
        if (oseaMediaCover != null && !oseaMediaCover.isEmpty()) {
            String logo = oseaMediaCover.get(0).getOseaMediaCover3().getUrl();
            return !StringUtils.isEmpty(logo) ? logo : "";
        }
        return "";
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public List<OseaMediaCoverWraper> getOseaMediaCover() {
        return this.oseaMediaCover;
    }

    public OseaMediaRelation getRelation() {
        return this.relation;
    }

    public OsaeMediaStat getStat() {
        return this.stat;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Updates relation and then passes true to the stat's member count; each part is skipped when
     * null, so a record without stat still updates its relation.
     */
    public void onAddGroupSucess() {
        if (relation != null) {
            relation.onAddGroupSucess();
        }
        if (stat != null) {
            stat.increaseOrDecreaseGroupMemberNum(true);
        }
    }

    /**
     * Mirror of onAddGroupSucess, passing false to the member count.
     */
    public void onExitGroupSucess() {
        if (relation != null) {
            relation.onExitGroupSucess();
        }
        if (stat != null) {
            stat.increaseOrDecreaseGroupMemberNum(false);
        }
    }

    public void setBasic(OseaMediaBasic value) {
        this.basic = value;
    }

    public void setMediaId(String value) {
        this.mediaId = value;
    }

    public void setOseaMediaCover(List<OseaMediaCoverWraper> value) {
        this.oseaMediaCover = value;
    }

    public void setRelation(OseaMediaRelation value) {
        this.relation = value;
    }

    public void setStat(OsaeMediaStat value) {
        this.stat = value;
    }

    public void setUserId(String value) {
        this.userId = value;
    }
}
