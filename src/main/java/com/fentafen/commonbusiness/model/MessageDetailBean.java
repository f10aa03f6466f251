/*
 * Models one message entry parsed by Gson and sorts its numeric msgType into one of five top-level
 * categories. The MSG_TYPE constants name some of the type codes. getMsgCategory switches on
 * msgType and returns one of the MSG_category constants, falling back to MSG_category_unknown for
 * any code not listed. The recommend value comes from JSON and is read as a flag.
 */
package com.fentafen.commonbusiness.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetailBean {
    public static final int MSG_TYPE_EXAMINE_FAIL = 1020;//审核失败;
    public static final int MSG_TYPE_EXAMINE_SUCCESS = 1021;//审核成功;
    public static final int MSG_TYPE_UPLOAD_VIDEO_IGNORE = 1060;//上传成功稿件忽略;

    public static final int MSG_TYPE_receive_comment = 3010;//收到评论
    public static final int MSG_TYPE_receive_reply_comment = 3011;//收到回复

    public static final int MSG_TYPE_GOD_COMMENT = 3030; //被大神点评;
    public static final int MSG_TYPE_GOD_CANCEL = 3031;  //被取消大神;

    public static final int MSG_TYPE_OSEA_GOLD = 4010;  //金币到账通知;
    public static final int MSG_TYPE_SYSTEM_MSG = 4000;  //系统消息;

    /**
     * Stored as an int. Only the value 1 counts as recommended in isRecommend, so 0, 2 or any
     * other value reads as false.
     */
    @SerializedName("recommend")
    @Expose
    private int recommend;

    @SerializedName("content")
    @Expose
    private MessageContent msgContent;

    @SerializedName("subTitle")
    @Expose
    private String subTitle;

    @SerializedName("msgType")
    @Expose
    private int msgType;

    @SerializedName("isRead")
    @Expose
    private boolean isRead;

    @SerializedName("msgTime")
    @Expose
    private String msgTime;

    @SerializedName("msgId")
    @Expose
    private String msgId;

    public MessageContent getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Backed by the JSON key "isRead". Gson writes the field directly, and there is no setter.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        return recommend == 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MsgCategoryDef{

    }

    public static final int MSG_category_unknown = 0;//消息类型一级分类之 unknown;
    public static final int MSG_category_fav = 1;//消息类型一级分类之 喜欢;
    public static final int MSG_category_follow = 2;//消息类型一级分类之 关注;
    public static final int MSG_category_comment = 3;//消息类型一级分类之 评论;
    public static final int MSG_category_sys = 4;//消息类型一级分类之 系统消息;

    /**
     * Example: msgType 1021 (MSG_TYPE_EXAMINE_SUCCESS) falls into the system group and returns 4,
     * 3011 returns 3, and 2010 returns 2. An unlisted code returns 0; this includes 0, which is
     * what a missing msgType key leaves. A new type code has to be added as a case here or it
     * reads as unknown.
     */
    public int getMsgCategory(){
        switch (msgType){
            case 2010:  return MSG_category_follow;

            case MSG_TYPE_UPLOAD_VIDEO_IGNORE:
            case MSG_TYPE_EXAMINE_SUCCESS:
            case MSG_TYPE_EXAMINE_FAIL:
            case MSG_TYPE_OSEA_GOLD:
            case MSG_TYPE_SYSTEM_MSG:
            case MSG_TYPE_GOD_COMMENT:
            case MSG_TYPE_GOD_CANCEL:
                return MSG_category_sys;

            case 1010:  return MSG_category_fav;
            case 3020:
            case MSG_TYPE_receive_comment:
            case MSG_TYPE_receive_reply_comment: return MSG_category_comment;
        }

        return MSG_category_unknown;
    }

}
