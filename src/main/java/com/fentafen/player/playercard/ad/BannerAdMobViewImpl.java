/*
 * Shows a large Google Mobile Ads banner inside a player card and reports its impressions and
 * clicks through the ad bean's event handler. initUi builds the view holder and adds a new AdView
 * to the banner frame. displayDataOnView then starts one load request unless one is in flight or
 * has already succeeded. The AdListener callbacks hide the loading cover, set the loaded flag,
 * expand the root frame and forward impression and opened events. The root frame is kept at zero
 * height on each bind until a load succeeds, so a failed load leaves the card collapsed.
 */
package com.fentafen.player.playercard.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelteno.view.view.RoundCoverView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.ad.model.BaseAdBean;
import com.fentafen.utils.logger.DebugLog;

public class BannerAdMobViewImpl extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> implements MediaViewWrapperLayout.OnInteractionListener {
    private String TAG = "CommonAdTag";
    protected ViewHolder mViewHolder;
    protected BaseAdBean mAdBean;
    private AdView mAdView;
    private boolean mIsShow = true;
    /**
     * Set true on the first successful load and not reset here, so later binds skip loading and
     * only report exposure.
     */
    private boolean isAdLoaded = false;
    /**
     * Attached just before loadAd, so these callbacks report against the bean stored in that same
     * bind.
     */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // A failure is only logged; isAdLoaded stays false, so the next bind keeps the banner
            // collapsed and may request again.
            DebugLog.e(TAG, "onAdFailedToLoad=" + errorCode);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            // The SDK impression hides the loading cover and sends the native exposure event,
            // separate from the bind-time exposure sent in displayDataOnView.
            mViewHolder.mViewLoading.setVisibility(View.GONE);
            if (mAdBean != null) {
                mAdBean.getAdEventHandler().onExposureNativeEvent(mAdBean);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The flag is set before expanding, so any later displayDataOnView call, which starts
            // with setBannerVisibility(isAdLoaded), keeps the banner open instead of collapsing
            // it.
            isAdLoaded = true;
            if (mViewHolder != null) {
                mViewHolder.mViewLoading.setVisibility(View.GONE);
            }
            setBannerVisibility(true);
        }

        @Override
        public void onAdOpened() {
            // An opened ad is counted as a click.
            super.onAdOpened();
            if (mAdBean != null) {
                mAdBean.getAdEventHandler().onClickEvent(mAdBean);
            }
        }
    };

    public BannerAdMobViewImpl(Context context) {
        super(context);
    }

    public BannerAdMobViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdMobViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Collapses by setting the root height to 0 rather than changing visibility, so the AdView
     * stays attached and can keep loading; the cast requires the root frame's parent to be a
     * RelativeLayout.
     */
    private void setBannerVisibility(boolean visible) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.mFlRoot.getLayoutParams();
        DebugLog.e(TAG, "setBannerVisibility=" + visible);
        if (mViewHolder == null) {
            return;
        }
        if (visible) {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mIsShow = true;
        } else {
            params.height = 0;
            mIsShow = false;
        }
        mViewHolder.mFlRoot.setLayoutParams(params);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        // Runs before the guards so every bind matches the height to the load state; for example a
        // card bound before its ad loads gets height 0.
        setBannerVisibility(isAdLoaded);
        if (mViewHolder == null) {
            return;
        }
        if (data == null) {
            return;
        }

        if (data.getBaseAdBean() == null) {
            return;
        }
        if (isAdLoaded) {
            // Exposure is sent on every bind after a successful load, using mAdBean from the bind
            // that started the load.
            mAdBean.getAdEventHandler().onExposureEvent(mAdBean);
        }
        if (mAdView != null) {
            // These two returns keep each view to a single request: none while one is in flight
            // and none after success.
            if (mAdView.isLoading()) {
                return;
            }
            if (isAdLoaded) {
                return;
            }
            mAdView.setAdListener(mAdListener);

            BaseAdBean adBean = data.getBaseAdBean();
            // Stored before loadAd so the listener and onViewClick act on this bean.
            mAdBean = adBean;
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            // Taps in the container reach onMediaClick, which does nothing here.
            mViewHolder.mFlContainer.setOnInteractionListener(this);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_ad_card_view_of_banner;
    }

    @Override
    protected void initUi() {
        mViewHolder = new ViewHolder(this);
        // The AdView is made in code with a fixed LARGE_BANNER size and placed in the banner
        // frame.
        mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId("null");
        mViewHolder.mFlBanner.addView(mAdView);
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_menu) {
            // The menu icon asks the shared manager to remove this card's ad.
            CommonAdsManager.getInstance().removeAds(mAdBean);
        }
    }

    @Override
    public void onMediaClick() {

    }

    static class ViewHolder {
        FrameLayout mFlBanner;
        RoundCoverView mViewLoading;
        FrameLayout mFlRoot;
        MediaViewWrapperLayout mFlContainer;

        ViewHolder(View view) {
            mFlBanner = view.findViewById(R.id.fl_banner);
            mViewLoading = view.findViewById(R.id.view_loading);
            mFlContainer = view.findViewById(R.id.fl_container);
            mFlRoot = view.findViewById(R.id.fl_root);
        }
    }
}
