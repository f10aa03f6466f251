package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.OseaVideoPlayUrl;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.utils.AnimationHelper;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.extra.PlayerUtils;
import com.fentafen.player.lab.facade.ShareVideoLogicManager;
import com.fentafen.player.lab.view.CompatibleProgressBar;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.ui.AbsUiPlayerTipLayer;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

/**
 * Friends card that plays a video inline. play() returns playerContainer as the host view, and
 * videoAreaContainer is the float-player anchor.
 */
public class FriendsLongVideoCardViewImpl extends FriendsBasePlayCardViewImpl {

    private static final String TAG            = "FriendsLongVideoCardViewImpl";

    protected LinearLayout    container;
    protected ImageView       mCoverImg;
    protected FrameLayout     videoAreaContainer;
    protected FrameLayout     playerContainer;
    protected ImageView       playCoverImg;
    protected TextView        videoDurationTx;
    private   CompatibleProgressBar mLoadingBar;
    protected ImageView       playActionImg;
    private   ImageView       ivVip;
    protected TextView        tvVip;
    protected FrameLayout     newsImgFrame;

    public FriendsLongVideoCardViewImpl(Context context) {
        super(context);
    }

    public FriendsLongVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsLongVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_square_view;
    }

    @Override
    public View getFloatPlayerAnchorView() {
        return videoAreaContainer;
    }

    @Override
    public void getPlayerContainerLocationOnScreen(int[] location) {
        videoAreaContainer.getLocationOnScreen(location);
        // Shifts the reported x left by 15dp. At density 2.0 that is 30px.
        location[0] -= UIUtils.dipToPx(Global.getGlobalContext(), 15);
    }

    /** The embed player plays a UGC item inside this card's video box (see play). */
    @Override
    public boolean isSupportPlay() {
        return true;
    }

    @Override
    public Object command(int cmd, Object... args) {
        // Command 500 also sends event 1 with arg1 200. The base class still receives every
        // command.
        if (cmd == CMD_Perform_play) {
            CardEventParamsForPlayer cardEventParams = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_squarePlay);
            cardEventParams.setArg1(CardEventParamsForPlayer.arg1_pretend_play);
            sendCardEvent(cardEventParams);
        }
        return super.command(cmd, args);
    }

    @Override
    protected void initUi() {
        super.initUi();
        container = (LinearLayout) findViewById(R.id.news_area_container);
        mCoverImg = (ImageView) findViewById(R.id.news_ui_preview_img);
        newsImgFrame = (FrameLayout) findViewById(R.id.news_ui_img_frame);
        playCoverImg = (ImageView) findViewById(R.id.player_ui_preview_img);
        videoDurationTx = (TextView) findViewById(R.id.video_duration_text);
        ivVip = (ImageView) findViewById(R.id.iv_friends_is_vip);
        playActionImg = friendsHelper.playActionImg;
        tvVip = friendsHelper.tvVip;
        playActionImg.setOnClickListener(this);
        playActionImg.setVisibility(View.VISIBLE);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_container);
        videoAreaContainer.setOnClickListener(this);
        playerContainer = (FrameLayout) findViewById(R.id.video_container_play);
        mLoadingBar = (CompatibleProgressBar) findViewById(R.id.player_ui_loading_pb);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When topics are unsupported, the size is set once on attach: padded screen width by a
        // 16:9 height. When they are supported, displayDataOnView sizes each item instead.
        if (!OseaFriendsUtils.topicSupport()) {
            ViewGroup.LayoutParams videoAreaParams = videoAreaContainer.getLayoutParams();
            videoAreaParams.width = Constants.getScreenWidthWithPadding();
            videoAreaParams.height = Constants.get16With9ForHeightWithPadding();
            videoAreaContainer.setLayoutParams(videoAreaParams);
        }
    }

    @Override
    protected void onUpdateView() {
        OseaVideoItem oseaMediaItem = getCardDataItem().getOseaMediaItem();
        String url = oseaMediaItem.getListLogoBig(true, !OseaFriendsUtils.isUgcVideo(oseaMediaItem));
        if (!TextUtils.isEmpty(url)) {
            ImageDisplayProxy.getInstance().loadImage(getContext(), playCoverImg, url,
                    ImageDisplayOption.getRequestOptionsForSquarePlay());
        } else {
            // Clears the cover when there is no URL, so a reused card does not show an earlier
            // item's image.
            playCoverImg.setImageDrawable(null);
        }
        // Assumes getBasic() is non-null here.
        if (!TextUtils.isEmpty(oseaMediaItem.getBasic().getDuration())) {
            videoDurationTx.setText(OseaDataUtils.videoDurationFormat(getContext(), oseaMediaItem.getBasic().getDuration()));
            videoDurationTx.setVisibility(View.VISIBLE);
        } else {
            videoDurationTx.setVisibility(View.GONE);
        }

        boolean hasVip = mediaVipFlags != null && mediaVipFlags.containsValue(8);
        boolean hasLock = mediaVipFlags != null && mediaVipFlags.containsValue(9);
        // ivVip changes only when user basic and isVip are present, otherwise it keeps its old
        // state. Only "1" counts as vip. INVISIBLE keeps the layout space.
        if (ivVip != null && oseaMediaItem.getUserBasic() != null && oseaMediaItem.getUserBasic().getIsVip() != null) {
            boolean isVipUser = oseaMediaItem.getUserBasic().getIsVip().equals("1");
            if (isVipUser && CommonUtils.openVipModel()) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.INVISIBLE);
            }
        }
        // Order matters. Value 8 with the vip model open toggles only tvVip and leaves the play
        // icon as is. Value 9 picks the start or lock icon by the true key. Value 8 with the model
        // closed always shows the lock icon. Anything else shows the start icon.
        if (hasVip && CommonUtils.openVipModel()) {
            if(tvVip != null){
                tvVip.setVisibility(mediaVipFlags.containsKey(true) ? View.INVISIBLE : View.VISIBLE);
            }
        } else if (hasLock) {
            playActionImg.setImageResource(mediaVipFlags.containsKey(true) ? R.mipmap.player_module_start_play_icon : R.mipmap.player_module_lock_play_icon);
        } else if (hasVip) {
            playActionImg.setImageResource(R.mipmap.player_module_lock_play_icon);
        } else {
            playActionImg.setImageResource(R.mipmap.player_module_start_play_icon);
        }
    }

    private void calculateVideoArea(OseaVideoItem oseaMediaItem) {
        if (oseaMediaItem != null) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "calculateVideoArea isUgc = " + OseaFriendsUtils.isUgcVideo(oseaMediaItem) + " ,title = " + oseaMediaItem.getBasic().getTitle());
            }
            // UGC size comes from the play URL, then the cover, else 0 by 0. getCoverWidth returns
            // {width, height}, which are applied directly.
            if (OseaFriendsUtils.isUgcVideo(oseaMediaItem)) {
                int width = 0;
                int height = 0;
                OseaVideoPlayUrl playurl = oseaMediaItem.getPlayurl();
                if (playurl != null) {
                    width = playurl.getWidth();
                    height = playurl.getHeight();
                } else {
                    // Because the item is UGC here, the second argument is always false.
                    OseaMediaCover cover = oseaMediaItem.getListLogoBigCover(true, !OseaFriendsUtils.isUgcVideo(oseaMediaItem));
                    if (cover != null) {
                        width = cover.getWidth();
                        height = cover.getHeight();
                    }
                }

                int[] widthAndHeight = PlayerUtils.getCoverWidth(width, height);
                width = widthAndHeight[0];
                height = widthAndHeight[1];
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "calculateVideoArea title = " + oseaMediaItem.getBasic().getTitle() + " ,width = " + width
                            + " ,height = " + height);
                }

                ViewGroup.LayoutParams videoAreaParams = videoAreaContainer.getLayoutParams();
                videoAreaParams.width = width;
                videoAreaParams.height = height;
                videoAreaContainer.setLayoutParams(videoAreaParams);
            } else {
                ViewGroup.LayoutParams videoAreaParams = videoAreaContainer.getLayoutParams();
                videoAreaParams.width = Constants.getScreenWidthWithPadding();
                videoAreaParams.height = Constants.get16With9ForHeightWithPadding();
                videoAreaContainer.setLayoutParams(videoAreaParams);
            }
        } else {
            // With no item, the default 16:9 size is used and the preview image is cleared.
            ViewGroup.LayoutParams videoAreaParams = videoAreaContainer.getLayoutParams();
            videoAreaParams.width = Constants.getScreenWidthWithPadding();
            videoAreaParams.height = Constants.get16With9ForHeightWithPadding();
            videoAreaContainer.setLayoutParams(videoAreaParams);

            if (mCoverImg != null) {
                mCoverImg.setImageDrawable(null);
            }
        }
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        super.displayDataOnView(cardDataItem);
        OseaVideoItem oseaMediaItem = getCardDataItem().getOseaMediaItem();
        // The base display runs first, then sizing, then the cover and badge state.
        if (OseaFriendsUtils.topicSupport()) {
            calculateVideoArea(oseaMediaItem);
        }
        onUpdateView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the image request bound to playCoverImg when the view is destroyed.
        ImageDisplayProxy.getInstance().clearView(playCoverImg);
    }

    @Override
    public void onViewClick(View v) {
        // Every click is counted as a card click before dispatch, including clicks passed to the
        // base class.
        Statistics.onCardClick(getCardDataItem());

        if (v.getId() == R.id.friend_ui_preview_play_img || v.getId() == R.id.video_container) {
            // Only the play icon animates and sets play type 3. The icon and the video area both
            // send event 1.
            if (v.getId() == R.id.friend_ui_preview_play_img) {
                AnimationHelper.responseBtnAnimation(v);
                StatisticsCollectorForPlayer.getInstance().setPlayType(3);
            }
            sendCardEvent(CardEventParamsForPlayer.cardEvent_squarePlay);
        } else if (v.getId() == R.id.news_title_tx) {
            // The title is marked as read before event 21 is sent.
            setUpReadHistoryForce(titleText);
            sendCardEvent(CardEventParamsForPlayer.cardEvent_play);
        } else {
            super.onViewClick(v);
        }
    }

    @Override
    public void onClickType(int clickType) {
        if (clickType == 6) {
            sendCardEvent(new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_play));
        } else {
            super.onClickType(clickType);
        }
    }

    @Override
    public Message onPlayerEventSimpleChannel(String commandType, int arg1, int arg2, Message msg) {
        DebugLog.d("onPlayer", "onPlayerEventSimpleChannel -> " + commandType);
        switch (commandType) {
            case "onPlayerTipLayerShow":
                Object extraObj = null;
                if (msg != null) {
                    extraObj = msg.obj;
                }
                if (extraObj instanceof AbsUiPlayerTipLayer.TipLayerType) {
                    AbsUiPlayerTipLayer.TipLayerType tipLayerType = (AbsUiPlayerTipLayer.TipLayerType) extraObj;
                    // Any tip layer other than Loading or WaitingPlay moves the card to state 6,
                    // the same as onError. The method always returns null.
                    if (!(tipLayerType == AbsUiPlayerTipLayer.TipLayerType.Loading || tipLayerType == AbsUiPlayerTipLayer.TipLayerType.WaitingPlay)) {
                        play(6);
                    }
                }
                break;
            case "onError":
                play(6);
                break;
            case "onPrepare":
                play(5);
                break;
        }
        return null;
    }

    private void showOrHideLoading(boolean isShow) {
        if (mLoadingBar != null) {
            // Nothing happens when the bar is already in the wanted state.
            // consumeShouldIgnoreLoadingUi is called only when a show is actually needed.
            if (isShow && !mLoadingBar.isShowing()) {
                if (ShareVideoLogicManager.getInstance().consumeShouldIgnoreLoadingUi()) {
                    DebugLog.d(TAG, "ignore show loading");
                } else {
                    if (!mLoadingBar.isRunning()) {
                        mLoadingBar.stopAndShow();
                    }
                }
            } else if (!isShow && mLoadingBar.isShowing()) {
                mLoadingBar.hide();
            }
        }
    }

    @Override
    public ViewGroup play(int status) {
        // The visuals change only for group home tab items or UGC items. Other items get the
        // container back untouched. Status values outside 1, 2, 5, 6, 7 and 8 change nothing.
        if (OseaFriendsUtils.isGroupHomeTabSource(mCardDataItem.getOseaMediaItem().getCurrentPage())
                || OseaFriendsUtils.isUgcVideo(mCardDataItem.getOseaMediaItem())) {
            switch (status) {
                case 1:
                case 7:
                    // The container is emptied on both start and stop, so no previous player view
                    // stays attached.
                    playerContainer.removeAllViews();
                    showOrHideLoading(true);
                    playCoverImg.setVisibility(View.GONE);
                    playActionImg.setVisibility(View.GONE);
                    videoDurationTx.setVisibility(View.GONE);
                    break;
                case 2:
                case 8:
                    playerContainer.removeAllViews();
                    showOrHideLoading(false);
                    playCoverImg.setVisibility(View.VISIBLE);
                    playActionImg.setVisibility(View.VISIBLE);
                    videoDurationTx.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    showOrHideLoading(false);
                    playCoverImg.setVisibility(View.GONE);
                    break;
                case 6:
                    showOrHideLoading(false);
                    playCoverImg.setVisibility(View.GONE);
                    playActionImg.setVisibility(View.GONE);
                    videoDurationTx.setVisibility(View.GONE);
                    break;
            }
        }

        return playerContainer;
    }
}
