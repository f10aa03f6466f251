/*
 * Plain data holder for one ad slot: its network type, display style, the network's own ad object,
 * the handler that receives its events, and display fields such as title, icon URL, sponsor and
 * size. Getters and setters do no validation, so unset strings stay null and unset ints stay 0.
 */
package com.fentafen.player.playercard.ad.model;

import com.fentafen.player.playercard.ad.ICommonAdEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseAdBean {


    /**
     * 广告类型
     */
    @AdCardType
    private String mAdType;
    /**
     * Meant to hold STYLE_NATIVE or STYLE_BANNER; like the type annotation, this marker has no
     * value list, so any int is accepted.
     */
    @AdCardStyle
    private int mAdStyle;
    /**
     * 广告相关对象
     */
    private Object mAdObject;
    /**
     * ICommonAdEvent
     */
    private ICommonAdEvent mAdEventHandler;

    private String mAdTitle;
    private String mAdId;
    private String mAdIconUrl;
    private String mAdMsg;
    private String mAdSponsor;//赞助商
    private String mAdActionText;
    private String mAdName;
    private int mAdWidth;
    private int mAdHeight;
    private int mAdAction;//广告行为

    public static final String TYPE_ADMOB = "admob";
    public static final String TYPE_FACEBOOK = "facebook";

    /**
     * A source-retained marker with no members: it documents that mAdType should be TYPE_ADMOB or
     * TYPE_FACEBOOK but restricts nothing at compile time or at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AdCardType{}



    public static final int STYLE_NATIVE = 1;// 原生广告
    public static final int STYLE_BANNER = 2;//横幅广告
    @Retention(RetentionPolicy.SOURCE)
    @interface AdCardStyle{}





    public int getAdAction() {
        return mAdAction;
    }

    public void setAdAction(int mAdAction) {
        this.mAdAction = mAdAction;
    }

    public String getAdName() {
        return mAdName;
    }

    public void setAdName(String mAdName) {
        this.mAdName = mAdName;
    }

    public String getAdActionText() {
        return mAdActionText;
    }

    public void setAdActionText(String mAdActionText) {
        this.mAdActionText = mAdActionText;
    }

    public String getAdSponsor() {
        return mAdSponsor;
    }

    public void setAdSponsor(String mAdSponsor) {
        this.mAdSponsor = mAdSponsor;
    }

    public int getAdWidth() {
        return mAdWidth;
    }

    public void setAdWidth(int mAdWidth) {
        this.mAdWidth = mAdWidth;
    }

    public int getAdHeight() {
        return mAdHeight;
    }

    public void setAdHeight(int mAdHeight) {
        this.mAdHeight = mAdHeight;
    }

    public void setAdMsg(String mAdMsg) {
        this.mAdMsg = mAdMsg;
    }

    public String getAdMsg() {
        return mAdMsg;
    }

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    public String getAdIconUrl() {
        return mAdIconUrl;
    }

    public void setAdIconUrl(String mAdIconUrl) {
        this.mAdIconUrl = mAdIconUrl;
    }

    public String getAdType() {
        return mAdType;
    }

    public void setAdType(String mAdType) {
        this.mAdType = mAdType;
    }

    public int getAdStyle() {
        return mAdStyle;
    }

    public void setAdStyle(int mADStyle) {
        this.mAdStyle = mADStyle;
    }

    /**
     * Typed as Object so any network's ad can be stored; the Facebook card casts it to NativeAd,
     * so a bean bound there must hold one.
     */
    public Object getAdObject() {
        return mAdObject;
    }

    public void setAdObject(Object mAdObject) {
        this.mAdObject = mAdObject;
    }

    /**
     * The ad view calls this handler without a null check when binding and on clicks, so it must
     * be set before a bean with an ad object is bound.
     */
    public ICommonAdEvent getAdEventHandler() {
        return mAdEventHandler;
    }

    public void setAdEventHandler(ICommonAdEvent mAdEventHandler) {
        this.mAdEventHandler = mAdEventHandler;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String mAdTitle) {
        this.mAdTitle = mAdTitle;
    }
}
