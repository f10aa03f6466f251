/*
 * Binds a preloaded Facebook Audience Network NativeAd, carried inside a BaseAdBean, to the card's
 * existing view holder and reports its exposure and click events. bindData clears any earlier view
 * binding of the ad, takes over its listener, turns off autoplay, adds the AdChoices icon and
 * registers the icon, media and install views for interaction. Exposure is reported once by
 * bindData itself and again when the SDK calls onLoggingImpression. Clicks are reported from
 * touch-downs on the icon and install button and from media interactions on the container. Every
 * callback reads mBaseData, which holds the bean from the latest bind.
 */
package com.fentafen.player.playercard.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.ad.model.BaseAdBean;
import com.fentafen.utils.logger.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class NativeFacebookViewImpl extends BaseNativeCardItem implements View.OnTouchListener,
        MediaViewWrapperLayout.OnInteractionListener, NativeAdListener {
    private BaseAdBean mBaseData;

    private String TAG = "CommonAdTag";

    public NativeFacebookViewImpl(Context context) {
        super(context);
    }

    public NativeFacebookViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeFacebookViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void bindData(CardDataItemForPlayer itemData) {
        BaseAdBean baseAdBean = itemData.getBaseAdBean();
        mBaseData = baseAdBean;
        if (mBaseData != null && mBaseData.getAdObject() != null) {

            NativeAd nativeAd = (NativeAd) mBaseData.getAdObject();
            DebugLog.e(TAG, "广告未失效！");

            // The ad may still be bound to another, recycled card view, so that binding is cleared
            // first; replacing the listener routes the SDK's impression callback to this card.
            nativeAd.unregisterView();
            nativeAd.setAdListener(this);

            // The view attributes may be absent; autoplay is switched off only when they exist.
            if (nativeAd.getAdViewAttributes() != null){
                nativeAd.getAdViewAttributes().setAutoplay(false);
            }
            setVisibility(View.VISIBLE);
            changeStatus(2);
            mViewHolder.mIvMenu.setOnClickListener(this);

            //注册
            mViewHolder.mRlChoices.removeAllViews();
            //广告上的“广告选择”图标，点击之后会打开一个说明提示：广告商、为何看到广告、广告偏好设置等说明
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            // The container was emptied just above, so rebinding never stacks a second AdChoices
            // icon.
            mViewHolder.mRlChoices.addView(adChoicesView, 0);


            List<View> mClickableViews = new ArrayList<>();
            mClickableViews.add(mViewHolder.mNativeAdIcon);
            mClickableViews.add(mViewHolder.mNativeAdMedia);
            mClickableViews.add(mViewHolder.mTvBtnInstall);

            nativeAd.registerViewForInteraction(mViewHolder.mRlStatusContent,
                    mViewHolder.mNativeAdMedia, mViewHolder.mNativeAdIcon, mClickableViews);

            mViewHolder.mFlContainer.setOnInteractionListener(this);

            // These touch listeners run beside the SDK's click handling and are used only to
            // report clicks; media clicks arrive instead through onMediaClick from the container.
            mViewHolder.mNativeAdIcon.setOnTouchListener(this);
            mViewHolder.mTvBtnInstall.setOnTouchListener(this);

            //显示出来后，上报事件
            mBaseData.getAdEventHandler().onExposureEvent(mBaseData);


        } else {
            // With no ad object only the status is changed; nothing is registered or reported.
            changeStatus(2);
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLog.e(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.e(TAG, "onDetachedFromWindow");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so one tap reports one click; returning false leaves the event
        // for the SDK to handle.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.tv_btn_install || v.getId() == R.id.native_ad_icon) {
                mBaseData.getAdEventHandler().onClickEvent(mBaseData);
            }
        }
        return false;
    }

    @Override
    public void onMediaClick() {
        mBaseData.getAdEventHandler().onClickEvent(mBaseData);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (mBaseData!=null) {
            mBaseData.getAdEventHandler().onExposureNativeEvent(mBaseData);
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }
}
