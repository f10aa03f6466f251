package com.fentafen.player.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Logic;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.IPlayerCooperationListener;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerActivityV2;
import com.fentafen.player.lab.view.CompatibleProgressBar;
import com.fentafen.player.pay.ui.BuyVipActivity;
import com.fentafen.player.v1.base.PlayerViewStatusCtrl;
import com.fentafen.player.v1.deliver.StatisticsCollectorForPlayer;
import com.fentafen.player.v1.player.design.EventMessageParams;
import com.fentafen.player.v1.player.design.EventMessageType;
import com.fentafen.player.v1.utils.OseaFriendsUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Overlay over the player that shows one TipLayerType at a time: loading, network and error tips,
 * completion share panel, preview end and VIP prompts. mTipLayerType holds the shown type, or null
 * when hidden.
 */
public abstract class AbsUiPlayerTipLayer extends RelativeLayout implements View.OnClickListener {
    private static final boolean USE_DIALOG = true;
    /** 用户点击了播放 */
    public static boolean isUserClickPlay;
    public enum TipLayerType {
        Loading,
        SimpleText,
        StopLoad4NetWork,
        NetNone,
        NetWifi,
        ErrorRetry,
        PlayCompletion,
        PreviewCompletion,
        PreviewLimit,
        WaitingPlay,
        Hide,
    }
    private View mTipContentArea;
    private TextView tipTx;
    private TextView retryTx;
    protected ImageView tip_play_img;
    private CompatibleProgressBar mLoadingBar;
    private ImageView mBgCoverImg;
    private View mBgCoverView;
    protected VideoShareContentView videoShareContentView;
    private ImageView mBackImg;
    private PlayStyle mPlayStyle;
    private View mPreviewArea;
    private IPlayerCooperationListener playerUICooperation;
    private TipLayerType mTipLayerType;
    private int mPlayPage;
    private Dialog mDialog;
    protected TextView tvVipIcon;
    private boolean isVipVideo = false;

    public AbsUiPlayerTipLayer(Context context) {
        this(context, null);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The subclass layout must contain every id looked up here. A missing view fails with a
     * NullPointerException as soon as its listener is set.
     */
    private void init() {
        View rootView = View.inflate(getContext(), getLayoutRes(), this);
            mTipContentArea = rootView.findViewById(R.id.tip_content_area);
            tipTx = rootView.findViewById(R.id.tip_content_tx);
            retryTx = rootView.findViewById(R.id.tip_retry_tx);
            retryTx.setOnClickListener(this);
            tvVipIcon = rootView.findViewById(R.id.tv_vip_video_icon);
            tvVipIcon.setOnClickListener(this);
            tip_play_img = rootView.findViewById(R.id.tip_play_img);
            tip_play_img.setOnClickListener(this);
            mLoadingBar = rootView.findViewById(R.id.tip_content_loading_pb);
            mBgCoverImg = rootView.findViewById(R.id.tip_movie_poster_img);
            mBgCoverView = rootView.findViewById(R.id.tip_movie_poster_img_cover);
            videoShareContentView = rootView.findViewById(R.id.tip_completion_video_share_content_view);
            videoShareContentView.getIvOne().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay from the completion panel: the share panel fades out, Loading is
                    // shown as a user action, and a retry is requested with booleanArg1 set.
                    videoShareContentView.requestHide();
                    show(TipLayerType.Loading, null, true, null);
                    if (playerUICooperation != null) {
                        EventMessageParams params = new EventMessageParams();
                        params.setBooleanArg1(true);
                        playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, params);
                    }
                    StatisticsCollectorForPlayer.getInstance().setPlayType(1);
                }
            });
            videoShareContentView.getIvTwo().setOnClickListener(new OnClickListener() {

                private long clickTime1 = 0;
                @Override
                public void onClick(View v) {
                    // A one-second throttle per button. The timestamp is set only after the
                    // overlay permission check passes, so a trip to the permission screen does not
                    // block the next tap.
                    if (System.currentTimeMillis() - clickTime1 > 1 * 1000) {
                        // On vivo devices running Android M or later, sharing needs the
                        // draw-over-other-apps permission. Without it, the user is sent to the
                        // system settings page and the share is skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.contains("vivo")) {
                            if (!Settings.canDrawOverlays(getContext())) { //先判断是否开启了权限
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                                getContext().startActivity(intent);
                                return;
                            }
                        }

                        clickTime1 = System.currentTimeMillis();

                        if (playerUICooperation != null) {
                            playerUICooperation.uiCooperationChannel("What_uiEvent_share_twitter", 0, null);
                        }
                    }
                }
            });
            videoShareContentView.getIvThree().setOnClickListener(new OnClickListener() {

                private long clickTime2 = 0;
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - clickTime2 > 1 * 1000) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.contains("vivo")) {
                            if (!Settings.canDrawOverlays(getContext())) { //先判断是否开启了权限
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                                getContext().startActivity(intent);
                                return;
                            }
                        }

                        clickTime2 = System.currentTimeMillis();
                        if (playerUICooperation != null) {
                            playerUICooperation.uiCooperationChannel("What_uiEvent_share_whatsapp", 0, null);
                        }
                    }
                }
            });
            videoShareContentView.disableClicks();
            mBackImg = findViewById(R.id.tip_player_top_back_img);
            mBackImg.setOnClickListener(this);
            mPreviewArea = findViewById(R.id.tip_preview_end_area);
            findViewById(R.id.tip_preview_end_area_unlock_tx).setOnClickListener(this);
            findViewById(R.id.tip_preview_end_area_replay_img).setOnClickListener(this);
    }

    protected abstract int getLayoutRes();

    public void setPlayerUICooperation(IPlayerCooperationListener cooperation) {
        this.playerUICooperation = cooperation;
    }

    public void setPlayStyle(PlayStyle playStyle, int playPage) {
        this.mPlayStyle = playStyle;
        this.mPlayPage = playPage;
    }

    /**
     * In the feed means: view status 1, not playing inside PlayerActivityV2, and Square style.
     */
    protected boolean inFeed() {
        return PlayerViewStatusCtrl.getInstance().getPlayerViewStatus() == 1
                && !PlayerActivityV2.inPlayerActivityPlay
                && mPlayStyle == PlayStyle.Square;
    }
    
    /**
     * The side margin of the middle share button is 35dp for OseaFriends, Default and Square.
     * Other styles use an eighth of the current width, so a 1080px-wide layer gets 135px on each
     * side. Because it depends on getWidth(), this is re-run on orientation and view-status
     * changes.
     */
    protected void checkUi(int from) {
        int shareRight;
        if (mPlayStyle == PlayStyle.OseaFriends || mPlayStyle == PlayStyle.Default
                || mPlayStyle == PlayStyle.Square) {
            shareRight = (int) getResources().getDimension(R.dimen.dp_35);
        } else {
            shareRight = getWidth() / 8;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) videoShareContentView.getIvTwo().getLayoutParams();
        lp.rightMargin = shareRight;
        lp.leftMargin = shareRight;
        videoShareContentView.getIvTwo().setLayoutParams(lp);

        // The back button always shows in Default, shows in Square only outside the feed, and
        // never shows in other styles.
        if (mPlayStyle == PlayStyle.Default) {
            mBackImg.setVisibility(VISIBLE);
        } else {
            if (mPlayStyle == PlayStyle.Square) {
                if (inFeed()) {
                    mBackImg.setVisibility(GONE);
                } else {
                    mBackImg.setVisibility(VISIBLE);
                }
            } else {
                mBackImg.setVisibility(GONE);
            }
        }
    }

    /**
     * Throws IllegalArgumentException on a null type. isByUser marks tips caused by the user,
     * which skip the net-change suppression below.
     */
    public final void show(TipLayerType type, String extra, boolean isByUser, Bundle extras) {
        if (DebugLog.isDebug()) {
            DebugLog.d("UiPlayerTipLayer", "type = " + type + " ; extra = " + extra + "; byUser = " + isByUser);
        }
        if (type == null) {
            throw new IllegalArgumentException("param TipLayerType is null");
        }
        // A repeat of the current type is dropped, except SimpleText (so new text can replace old)
        // and StopLoad4NetWork (so the cellular tip can refresh). For a repeated Loading, only the
        // spinner is restarted if it was stopped by something else.
        if (mTipLayerType == type && type != TipLayerType.SimpleText && type != TipLayerType.StopLoad4NetWork) {
            if (mTipLayerType == TipLayerType.Loading && allShowLoading() && mLoadingBar != null) {
                // 仅仅只更新当前loading状态,如果存在不属于loading导致停止的
                if (!(mLoadingBar.isRunning())) {
                    mLoadingBar.stopAndShow();
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.w("UiPlayerTipLayer", "show tip ignore, same tip type");
            }
            return;
        }
        // Network tips go through extra gating. An already showing net tip is not reset, and
        // StopLoad4NetWork only refreshes the size text before continuing. Otherwise a non-user
        // net change is ignored while playback is already halted.
        if (type == TipLayerType.NetNone || type == TipLayerType.NetWifi
                || type == TipLayerType.StopLoad4NetWork) {
            // 如果已经展示了网络提示,显示了数据流量提示的时候,不再处理,仅仅更新数据量信息
            if (isNetTipShowing()) {
                if (type == TipLayerType.StopLoad4NetWork) {
                    //更新为最新流量转用后提示
                    String s = getCelluraTipContent();
                    tipTx.setText(s);
                }
            }
            else {
            	// The static flag is consumed once. A stop pressed before playback suppresses
            	// exactly one later net gating pass, and the flag is then cleared.
            	if(isUserClickPlay) {//在播放之前点击了停止播放,所以不显示流量提示，即使为流量播放
            		isUserClickPlay = false;
            	} else {
            		if (!isByUser) {
                		// 非用户操作导致的展示
                		// 用户停止播放之后,状态栏隐藏会导致展示
                		// 如果已经处于停止播放情况下,不需要处理
                		if (mTipLayerType == TipLayerType.ErrorRetry
                				|| mTipLayerType == TipLayerType.PlayCompletion
                				|| mTipLayerType == TipLayerType.WaitingPlay) {
                			DebugLog.w("UiPlayerTipLayer", "show tip ignore, net change  but current not play");
                			return;
                		}
                	}
            	}
            }
        }
        // The dialog shows on top of the in-layer tip. showCellularNetworkTipDialog ignores the
        // call if the dialog is already up.
        if (type == TipLayerType.StopLoad4NetWork) {
            showCellularNetworkTipDialog();
        }
        // Any Wi-Fi or no-network tip replaces a pending cellular prompt, so that dialog is
        // dismissed.
        if (type == TipLayerType.NetWifi || type == TipLayerType.NetNone) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
        // The type is stored before the view is rebuilt, so subclass hooks and nested show() calls
        // see the new state.
        mTipLayerType = type;
        beforeUpdateUiDisplay(type, extra, extras);
        updateUiDisplay(type, extra, extras);
        if (playerUICooperation != null) {
            // 提示面板进入的状态
            playerUICooperation.simpleCommand(1);
        }
    }

    /**
     * Uses the size-specific message only when the current video reports a positive size.
     * Otherwise, or when no play data is available, the generic mobile-data text is used.
     */
    private String getCelluraTipContent() {
        String content = null;
        if (playerUICooperation != null) {
            PlayDataCenter playDataCenter = playerUICooperation.getCurrentPlayDataCenter();
            if (playDataCenter != null
                    && playDataCenter.getCurrentPlayVideoModel() != null) {
                long size = playDataCenter.getCurrentPlayVideoModel().getVideoSize();
                if (size > 0) {
                    String formSize = StringUtils.formatCellular(size);
                    content = getContext().getString(R.string.tip_stop_load_for_mobile_data_with_size, formSize);
                }
            }
        }
        if (TextUtils.isEmpty(content)) {
            content = getContext().getString(R.string.tip_stop_load_for_mobile_data);
        }
        return content;
    }

    /**
     * Hook that subclasses override to keep the loading spinner hidden. It is checked both on show
     * and on repeated Loading.
     */
    protected boolean allShowLoading(){
        return true;
    }

    /**
     * 更新ui只要的的统一数据
     * @param type
     * @param extra
     * @param extras
     */
    protected void beforeUpdateUiDisplay(TipLayerType type, String extra, Bundle extras) {
        if (mLoadingBar != null) {
            mLoadingBar.hide();
        }
        retryTx.setVisibility(GONE);
        tipTx.setVisibility(GONE);
        tip_play_img.setVisibility(GONE);
        tvVipIcon.setVisibility(GONE);
        mTipContentArea.setVisibility(GONE);
        videoShareContentView.hide();
        mPreviewArea.setVisibility(GONE);
        if (type == TipLayerType.WaitingPlay && TextUtils.equals(extra, "waiting_cool_down")) {
            mBgCoverView.setVisibility(GONE);
        }
        else {
            mBgCoverView.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
    }
    
    /**
     * 根据TipLayerType更新对应的展示
     * @param type
     * @param extra
     * @param extras
     */
    protected void updateUiDisplay(TipLayerType type, String extra, Bundle extras) {
        switch(type) {
        // Loading hides the cover so the poster stays visible behind the spinner.
        case Loading:
            checkUi(5);
            mBgCoverView.setVisibility(GONE);
            if (allShowLoading()) {
                mLoadingBar.show();
            }
            break;
        // NetNone and NetWifi deliberately fall through into ErrorRetry. Each case fills in its
        // own default text only when extra is still empty, so NetNone with a null extra shows the
        // no-connection text, not the error text. All three end with the retry button visible.
        case NetNone:
            if (TextUtils.isEmpty(extra)) {
                extra = getContext().getString(R.string.net_tip_no_connect);
            }
        case NetWifi:
            if (TextUtils.isEmpty(extra)) {
                extra = getContext().getString(R.string.net_tip_wifi_connect);
            }
        case ErrorRetry:
            mTipContentArea.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(extra)) {
                extra = getContext().getString(R.string.tip_stop_play_for_error);
            }
            tipTx.setText(extra);
            tipTx.setVisibility(VISIBLE);
            retryTx.setText(getContext().getString(R.string.tip_click_to_retry));
            retryTx.setVisibility(VISIBLE);
            break;
        // The tip text stays hidden here, because the cellular prompt is carried by the dialog.
        // Only the play button or the VIP badge is shown.
        case StopLoad4NetWork:
            mTipContentArea.setVisibility(VISIBLE);
            mBgCoverView.setVisibility(GONE);
            tvVipIcon.setVisibility(isVipVideo && CommonUtils.openVipModel() ? VISIBLE : GONE);
            tip_play_img.setVisibility(isVipVideo && CommonUtils.openVipModel() ? GONE : VISIBLE);
            break;
        case PlayCompletion:
            updateUiDisplayForPlayComplete();
            break;
        case PreviewCompletion:
            mPreviewArea.setVisibility(VISIBLE);
            break;
        case PreviewLimit:
            tip_play_img.setVisibility(isVipVideo && CommonUtils.openVipModel() ? GONE : VISIBLE);
            tvVipIcon.setVisibility(isVipVideo && CommonUtils.openVipModel() ? VISIBLE : GONE);
            break;
        case SimpleText :
            mTipContentArea.setVisibility(VISIBLE);
            tipTx.setText(extra);
            tipTx.setVisibility(VISIBLE);
            break;
        case WaitingPlay:
            tvVipIcon.setVisibility(GONE);
            tip_play_img.setVisibility(VISIBLE);
            mTipContentArea.setVisibility(VISIBLE);
            break;
        case Hide:
            break;
        }
    }

    protected void updateUiDisplayForPlayComplete() {
        videoShareContentView.show();
        checkUi(3);
    }

    /**
     * Forgets the current type, so the next show() of the same type is not dropped as a repeat.
     */
    public void clearTipLayerCache() {
        mTipLayerType = null;
    }

    /**
     * Clears the type as well, so any tip can be shown again afterwards. simpleCommand(2) reports
     * that the layer has left.
     */
    public void hide() {
        setVisibility(GONE);
        if (mLoadingBar != null) {
            mLoadingBar.hide();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        mTipLayerType = null;
        if (playerUICooperation != null) {
            // 提示面板退出的状态
            playerUICooperation.simpleCommand(2);
        }
    }

    public void onScreenOrientationChange(boolean landscape) {
        checkUi(2);
    }

    public TipLayerType getCurrentTipLayerType() {
        return mTipLayerType;
    }

    public void onReceiveEventMessage(EventMessageType type, EventMessageParams params) {
        if (type == EventMessageType.user_changePlayerViewStatus) {
            checkUi(1);
        } else if (type == EventMessageType.data_onVideoDataUpdate) {
            PlayDataCenter playData = null;
            if (playerUICooperation != null
                    && playerUICooperation.getCurrentPlayDataCenter() != null) {
                playData = playerUICooperation.getCurrentPlayDataCenter();
            }
            updateForCurrentPlayData(playData);
            // Once the previewed media becomes visible, for example after unlocking, the
            // preview-end panel is swapped for WaitingPlay as a non-user change.
            if (mTipLayerType == TipLayerType.PreviewCompletion && playData != null
                    && playData.getCurrentPlayVideoModel() != null
                    && playData.getCurrentPlayVideoModel().getOseaMediaItem() != null) {
                // leave the preview end state once the media becomes visible
                OseaVideoItem oseaVideoItem = playData.getCurrentPlayVideoModel().getOseaMediaItem();
                if (oseaVideoItem != null
                        && oseaVideoItem.isMediaVisible()) {
                    show(TipLayerType.WaitingPlay, "", false, null);
                }
            }
        }
    }

    public void updateForCurrentPlayData(PlayDataCenter playDataCenter) {
    	if (playDataCenter != null && playDataCenter.getCurrentPlayVideoModel() != null) {
    		VideoModel model = playDataCenter.getCurrentPlayVideoModel();
    		ImageDisplayProxy.getInstance().loadImage(
                    getContext(),
    				mBgCoverImg,
                    model.getVideoImg(),
    				ImageDisplayOption.getRequestOptionsForPlayerPoster());

    		OseaVideoItem oseaVideoItem = playDataCenter.getCurrentPlayVideoModel().getOseaMediaItem();
    		Map<Boolean, Integer> vipMediaTags = oseaVideoItem != null ? playDataCenter.getCurrentPlayVideoModel().getOseaMediaItem().isMediaVip() : null;
    		// A video counts as VIP here when any value in the tag map equals 8. The VIP badge
    		// replaces the play button only when the VIP model is also switched on.
    		isVipVideo = vipMediaTags != null && vipMediaTags.containsValue(8);
    		tvVipIcon.setVisibility(isVipVideo && CommonUtils.openVipModel() ? VISIBLE : GONE);
    		tip_play_img.setVisibility(isVipVideo && CommonUtils.openVipModel() ? GONE : VISIBLE);
    		tip_play_img.setImageResource(isVipVideo ? R.mipmap.player_module_lock_play_icon : R.mipmap.player_module_start_play_icon);
            // Items without a video id switch the share panel to its simple style.
            if (TextUtils.isEmpty(model.getVideoId())){
                videoShareContentView.hideImmediately();
            }
    	}
    }

    private long lastClickTime;
    @Override
    public final void onClick(View v) {
        // ignore repeated clicks within 300 ms
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onViewClick(v);
    }

    protected void onViewClick(View v) {
        if (v.getId() == R.id.tip_retry_tx) {
            // From a halted state, retry shows Loading before asking for playback. The refresh
            // statistic is sent even when no cooperation listener is set.
            if (mTipLayerType == TipLayerType.ErrorRetry || mTipLayerType == TipLayerType.PlayCompletion
                    || mTipLayerType == TipLayerType.WaitingPlay) {
                if (playerUICooperation != null) {
                    show(TipLayerType.Loading, null, true, null);
                    playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, null);
                }
                Statistics.onEventDeliverForAll("bf_refresh");
            } else {
                // Within net tips, only StopLoad4NetWork grants cellular playback before the
                // reload. The Wi-Fi and no-network tips just hide and reload.
                if (isNetTipShowing()) {
                    // dialog或下面显示retry操作,非dialog显示text,text仍然显示retry,所以需要判断然后在出里
                    if(mTipLayerType == TipLayerType.StopLoad4NetWork) {
                        Logic.isUseAllowedPlayOnCellularNetwork = true;
                        // 初期为1次性许可
                        Logic.isUserAllowedCurrentPlayOnCellular = true;
                    }
                    hide();
                    if (playerUICooperation != null) {
                        playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_reload_play, null);
                    }
                }
            }
        } else if (v.getId() == R.id.tip_play_img) {
            // A null type means no tip is active, so playback is requested with booleanArg1 set.
            // Any other non-waiting state asks for cellular permission first.
            if (mTipLayerType == null) {
                if (playerUICooperation != null) {
                    EventMessageParams params = new EventMessageParams();
                    params.setBooleanArg1(true);
                    playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, params);
                }
            } else if (mTipLayerType == TipLayerType.WaitingPlay || mTipLayerType == TipLayerType.PreviewLimit){
                if (playerUICooperation != null) {
                    playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, null);
                }
            } else {
                showCellularNetworkTipDialog();
            }
		} else if (v.getId() == R.id.tv_vip_video_icon) {
            VideoModel videoModel = playerUICooperation.getCurrentPlayDataCenter() != null ? playerUICooperation.getCurrentPlayDataCenter().getCurrentPlayVideoModel() : null;
            OseaVideoItem oseaVideoItem = videoModel != null ? videoModel.getOseaMediaItem() : null;
            Map<Boolean, Integer> vipMediaTags = oseaVideoItem != null ? oseaVideoItem.isMediaVip() : new HashMap<Boolean, Integer>();
            // This check differs from updateForCurrentPlayData: it looks for a true key, not a
            // value of 8. With no media item, an empty map is used, so the purchase screen opens.
            boolean isVipVideo = vipMediaTags != null && vipMediaTags.containsKey(true);

            if (oseaVideoItem != null && isVipVideo) {
                playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, null);
            } else {
                // The context must be an Activity, or this cast throws. The same applies to the
                // unlock action and the cellular dialog.
                BuyVipActivity.start((Activity)getContext());
            }
        } else if (v.getId() == R.id.tip_player_top_back_img) {
		    if (playerUICooperation != null) {
                playerUICooperation.delegateSendEventMessage(EventMessageType.user_keyBack, null);
            }
        } else if (v.getId() == R.id.tip_preview_end_area_unlock_tx) {
		    VideoModel videoModel = null;
            if (playerUICooperation != null
                    && playerUICooperation.getCurrentPlayDataCenter() != null) {
                videoModel = playerUICooperation.getCurrentPlayDataCenter().getCurrentPlayVideoModel();
            }
            OseaVideoItem oseaVideoItem = videoModel != null ? videoModel.getOseaMediaItem() : null;
            // Access checking needs both the media item and its basic info. Otherwise the tap does
            // nothing.
            if (oseaVideoItem != null && oseaVideoItem.getBasic() != null) {
                OseaFriendsUtils.checkCardItemAccessPermission((Activity) getContext(), oseaVideoItem, false);
            }
        } else if (v.getId() == R.id.tip_preview_end_area_replay_img) {
		    if (playerUICooperation != null) {
                show(TipLayerType.Loading, null, true, null);
                playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_retry_play, null);
            }
        }
    }

    /**
     * Only one cellular dialog exists at a time. The global "has shown" flag is set before the
     * dialog is built, and the dialog cannot be cancelled without choosing.
     */
    private void showCellularNetworkTipDialog() {
            if (mDialog != null && mDialog.isShowing()) {
                DebugLog.w("network", "cellular network dialog is showing,so ignore");
                return;
            }
        Logic.hasShowPlayOnCellularNetworkDialog = true;
        mDialog = TipDialogHelper.showCellularNetworkTipDialog(new TipDialogHelper.Builder((Activity) getContext())
                .setCancelable(false)
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new StatisticsRecoder().onEvent("net_choice").
                                p("source", mPlayPage).
                                p("chioce", 1).record();

                        cellularConfirm();
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // stop play
                        new StatisticsRecoder().onEvent("net_choice")
                                .p("source", mPlayPage)
                                .p("choice", 0).record();

                        if (playerUICooperation != null) {
                            playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_stop_play, null);
                        }
                        // Clears the type after stopping, so a later StopLoad4NetWork is shown
                        // again instead of being dropped as a repeat.
                        mTipLayerType = null;
                    }
                })
        );
    }

    /**
     * Sets both the general and the per-play cellular flags. Hiding comes before the reload, so
     * the layer does not linger over the restarted player.
     */
    private void cellularConfirm() {
        Logic.isUseAllowedPlayOnCellularNetwork = true;
        // 初期为1次性许可
        Logic.isUserAllowedCurrentPlayOnCellular = true;
        hide();
        if (playerUICooperation != null) {
            playerUICooperation.delegateSendEventMessage(EventMessageType.user_click_reload_play, null);
        }
    }

    public boolean isNetTipShowing() {
        return mTipLayerType == TipLayerType.StopLoad4NetWork
                || mTipLayerType == TipLayerType.NetNone
                || mTipLayerType == TipLayerType.NetWifi;
    }
}
