/*
 * Base card view for native ads: it fills the shared name, title, message, sponsor, action button
 * and media container from the card's ad bean, then calls the subclass bindData for
 * network-specific binding. initUi must run before displayDataOnView because the view holder it
 * creates is required; binds with no holder, no data or no bean return without changing anything.
 * changeStatus switches between showing only the card and showing its content area. Clicking the
 * menu icon removes the stored bean through CommonAdsManager.
 */
package com.fentafen.player.playercard.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelteno.view.view.RoundFrameLayout;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.player.R;
import com.fentafen.player.extra.PlayerUtils;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.playercard.ad.model.BaseAdBean;
import com.fentafen.utils.logger.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseNativeCardItem extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {
    private String TAG = "CommonAdTag";
    /**
     * Values for changeStatus; STATUS_GONE has no case there, so passing it changes nothing.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CONTENT = 2;
    public static final int STATUS_GONE = 3;
    protected ViewHolder mViewHolder;
    protected BaseAdBean mAdBean;

    public BaseNativeCardItem(Context context) {
        super(context);
    }

    public BaseNativeCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNativeCardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loading keeps the card visible but hides the content area; content shows both; any other
     * value leaves both as they are.
     */
    protected void changeStatus(int status) {
        switch (status) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                mViewHolder.mRlStatusContent.setVisibility(View.GONE);
                break;
            case STATUS_CONTENT:
                setVisibility(View.VISIBLE);
                mViewHolder.mRlStatusContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Object commandForCardItem(final int cmd, Object... params) {
        // Each command is logged, then handled by the base class.
        DebugLog.e(TAG, "cmd=" + cmd);
        return super.commandForCardItem(cmd, params);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        if (mViewHolder == null) {
            return;
        }
        if (data == null) {
            return;
        }

        if (data.getBaseAdBean() == null) {
            return;
        }
        // Kept so onViewClick removes the same bean that is shown.
        mAdBean = data.getBaseAdBean();
        // INVISIBLE rather than GONE keeps the line's space, so layout height does not change
        // between items.
        mViewHolder.mDivisionLine.setVisibility(data.isDivisionLine() ? View.VISIBLE : View.INVISIBLE);
        mViewHolder.mTvName.setText(mAdBean.getAdName());
        mViewHolder.mTvTitle.setText(mAdBean.getAdTitle());
        mViewHolder.mTvMsg.setText(mAdBean.getAdMsg());
        mViewHolder.mTvSponsor.setText(mAdBean.getAdSponsor());

        // Only action 1 shows the install button; any other value hides it but keeps its space,
        // and its text is set either way.
        switch (mAdBean.getAdAction()) {
            case 1:
                mViewHolder.mTvBtnInstall.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mTvBtnInstall.setVisibility(View.INVISIBLE);
                break;
        }
        mViewHolder.mTvBtnInstall.setText(mAdBean.getAdActionText());

        // The container is resized only when both ad dimensions are positive; otherwise it keeps
        // its layout size. size[0] and size[1] become width and height, and the cast requires a
        // RelativeLayout parent.
        if (mAdBean.getAdWidth() > 0 && mAdBean.getAdHeight() > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.mFlContainer.getLayoutParams();
            int[] size = PlayerUtils.getCoverWidth(mAdBean.getAdWidth(), mAdBean.getAdHeight());
            params.width = size[0];
            params.height = size[1];
            mViewHolder.mFlContainer.setLayoutParams(params);
        }

        // Called last, so a subclass sees the common fields filled and can overwrite them.
        bindData(data);
    }

    /**
     * Only called with non-null data whose bean is already stored in mAdBean.
     */
    protected abstract void bindData(CardDataItemForPlayer data);

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_ad_card_view_of_default;
    }

    @Override
    protected void initUi() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_menu) {
            CommonAdsManager.getInstance().removeAds(mAdBean);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface StatusType {
    }


    /**
     * Looks up every child view once, so binds avoid repeated findViewById calls.
     */
    static class ViewHolder {
        AdIconView mNativeAdIcon;
        RoundFrameLayout mRflHead;
        TextView mTvName;
        TextView mTvSponsor;
        RelativeLayout mRlName;
        RelativeLayout mRlChoices;
        RelativeLayout mLlTitle;
        ImageView mIvMenu;
        TextView mTvTitle;
        MediaView mNativeAdMedia;
        MediaViewWrapperLayout mFlContainer;
        TextView mTvMsg;
        TextView mTvBtnInstall;
        RelativeLayout mRlStatusContent;
        View mDivisionLine;

        ViewHolder(View view) {
            mNativeAdIcon = view.findViewById(R.id.native_ad_icon);
            mRflHead = view.findViewById(R.id.rfl_head);
            mTvName = view.findViewById(R.id.tv_name);
            mTvSponsor = view.findViewById(R.id.tv_sponsor);
            mRlName = view.findViewById(R.id.rl_name);
            mRlChoices = view.findViewById(R.id.rl_choices);
            mLlTitle = view.findViewById(R.id.ll_title);
            mIvMenu = view.findViewById(R.id.iv_menu);
            mTvTitle = view.findViewById(R.id.tv_title);
            mNativeAdMedia = view.findViewById(R.id.native_ad_media);
            mFlContainer = view.findViewById(R.id.fl_container);
            mTvMsg = view.findViewById(R.id.tv_msg);
            mTvBtnInstall = view.findViewById(R.id.tv_btn_install);
            mRlStatusContent = view.findViewById(R.id.rl_status_content);
            mDivisionLine = view.findViewById(R.id.division_line);
        }
    }

}
