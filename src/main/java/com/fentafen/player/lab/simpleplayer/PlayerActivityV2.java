/*
 * Hosts a video player screen: it builds the player module on a PolyView, takes what to play from
 * the launching intent, and either goes straight to landscape full screen or shows a details
 * fragment below the player in portrait. Lifecycle callbacks are passed on to the module. The
 * first play is triggered by a handler message sent from a task posted to the decor view. Static
 * fields record which instance is the current player page. Event-bus subscribers cool the module
 * down when another player page announces itself, and refresh the current video's info after
 * login, topic subscription or payment.
 */
package com.fentafen.player.lab.simpleplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.VideoType;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.IPlayerDetails;
import com.fentafen.player.lab.primaryplayer.IPlayerModule;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.lab.view.RefreshListView;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.player.v1.player.OseaPlayerDetailsFragment;
import com.fentafen.utils.device.SystemBarTintManager;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonTools;
import com.fentafen.utils.utils.StringUtils;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerActivityV2 extends SwipeActivity {


    private static final boolean DEBUG_TRACKER = false;
    private static final String TAG = "PlayerActivityV2";
    private static final int MSG_EXECUTE_PLAY = 2;
    private IPlayerModule iPlayerModule;
    private PlayerDetailListenerImpl mPlayerDetailListenerImpl;

    private IPlayerDetails iPlayerDetails;
    private View mDetailArea;

    private AudioManager mAudioManager;
    private PolyView mPolyView;
    private static final String PLAYER_DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTag";
    private WorkerHandler mWorkerHandler;


    /**
     * Intent extra keys: getAndCheckPlayData tries PLAY_PARAMS first, then PLAY_PARAMS_List with
     * PLAY_PARAMS_List_Index, then the intent's data URI.
     */
    public static final String PLAY_PARAMS = "playParams";//直接传入VideoModel
    public static final String PLAY_PARAMS_List = "playParamsList";//传入List<VideoModel>
    public static final String PLAY_PARAMS_List_Index = "playParamsListIndex";//传入List<VideoModel>的索引
    public static final String PLAY_PARAMS_FOR_COMMENT_CID = "playParamsCommentId";

    /**
     * Shared by all instances: it is true while some instance is the current player page, and
     * inPlayerActivityPlay_hash holds the hashCode of the instance that last set it, so only that
     * instance clears it. Example: A (hash a) opens B (hash b); when A is destroyed the stored
     * hash is b, so the flag stays true.
     */
    public static boolean inPlayerActivityPlay = false;
    private static int inPlayerActivityPlay_hash = 0;
    /**
     * Wall-clock start of the current visible period; it is set in onResume and reset to 0 once
     * onPause reports the duration.
     */
    long mDisplayTimeStart;

    /**
     * Set when another instance's enter event cooled this module down; onResume then reloads the
     * intent data and calls executePlay with it.
     */
    private boolean isStopPlay4EnterPlayActivity = false;

    /**
     * The handler is made in the constructor, so it binds to the looper of the thread that
     * instantiates the activity, which is the main thread.
     */
    public PlayerActivityV2() {
        mWorkerHandler = new WorkerHandler(this);
    }

    @Override
    protected int getPageDef() {
        return 43;
    }

    @Override
    public void onBackPressed() {
        keyBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // Announces this instance on the event bus and marks it as the current player page;
            // subscribePlayerEvent ignores events that carry its own hash.
            PlayerEvent event = new PlayerEvent(PlayerEvent.EnterPlayActivity, this.hashCode());
            EventBus.getDefault().post(event);
            inPlayerActivityPlay = true;
            inPlayerActivityPlay_hash = this.hashCode();
        }
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        SystemBarTintManager.translucentStatusBar(this, true);


        setContentView(R.layout.activity_player_v3);

        try {
            SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().setIsInPlayer();
        } catch (Exception ex) {
        }

        mPolyView = (PolyView) findViewById(R.id.player_area);
        mPolyView.setBackgroundColor(this.getResources().getColor(R.color.black));
        mDetailArea = findViewById(R.id.player_detail_container);
        // The module must exist and own mPolyView before getAndCheckPlayData runs, because that
        // method hands it the play data and may set the view's active status.
        iPlayerModule = new PlayerModuleFacade(this, PlayStyle.Default, 29);
        iPlayerModule.initView(mPolyView);

        VideoModel playData = getAndCheckPlayData();//优先处理intent传入进来的内容
        updateVideoContentAreaSize(playData);


        iPlayerModule.onLifeCycleCreate();
        checkScreenOrientation();

        if (playData != null) {
            // Playback starts only when the decor view runs this posted task, after onCreate
            // returns; the null check covers the activity being destroyed first, since onDestroy
            // nulls the handler.
            this.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mWorkerHandler != null) {
                        mWorkerHandler.sendEmptyMessage(MSG_EXECUTE_PLAY);
                    }
                }
            });
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The module is told first; the relayout that follows reads the module's content size for
        // the new orientation.
        iPlayerModule.onConfigurationChanged();

        checkScreenOrientation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the instance recorded as current clears the shared flag; an instance already
        // replaced by a newer player page leaves it set.
        if (inPlayerActivityPlay_hash == this.hashCode()) {
            inPlayerActivityPlay = false;
        } else {
            DebugLog.w(TAG, "ignore reset inPlayerActivityPlay to false, because other PlayerActivity enter !!!");
        }
        iPlayerModule.onLifeCycleDestroy();
        // Drops a pending play message so the handler does not call into the module after it is
        // released below.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerHandler = null;
        mAudioManager = null;
        iPlayerModule = null;
        iPlayerDetails = null;
        mPlayerDetailListenerImpl = null;
        mPolyView = null;
        mDetailArea = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The details page can consume key-down events before the default handling.
        if (iPlayerDetails != null && iPlayerDetails.shouldAbortInterceptKeyUpKeyDown(event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        iPlayerModule.onLifeCycleNewIntent();

        // setIntent must come before getAndCheckPlayData, which reads getIntent().
        setIntent(intent);
        VideoModel playData = getAndCheckPlayData();//优先处理intent传入进来的内容
        updateVideoContentAreaSize(playData);

        if (playData != null) {
            mWorkerHandler.sendEmptyMessage(MSG_EXECUTE_PLAY);
            // New data without a video id unhooks the details page from the module.
            if (iPlayerDetails != null) {
                if (TextUtils.isEmpty(playData.getVideoId())) {
                    iPlayerDetails = null;
                    iPlayerModule.setPlayerDetailsListener(null);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        StartAppAd.showAd(this);

        // Focus requested in onResume is given back on every pause.
        abandonAudioFocus();

        iPlayerModule.onLifeCyclePause();
        // When finishing, the module is cooled down with argument 6, and this instance gives up
        // the shared flag now rather than waiting for onDestroy.
        if (this.isFinishing()) {
            iPlayerModule.coolDown(6);
            if (inPlayerActivityPlay_hash == this.hashCode()) {
                inPlayerActivityPlay = false;
            }
        }

        countDisplayTimeEnd();
    }


    @Override
    protected void onResume() {
        super.onResume();

        requestAudioFocus();
        // Resuming makes this instance the current player page again, even if another instance set
        // the flag in the meantime.
        inPlayerActivityPlay = true;
        inPlayerActivityPlay_hash = this.hashCode();

        iPlayerModule.onLifeCycleResume();
        countDisplayTimeStart();

        // Replays after another player page stopped this one; getAndCheckPlayData re-reads the
        // intent, hands the data to the module again and may re-add the details fragment.
        if (this.isStopPlay4EnterPlayActivity) {
            VideoModel itemModel = getAndCheckPlayData();
            iPlayerModule.executePlay(itemModel, 0, null);
            this.isStopPlay4EnterPlayActivity = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        iPlayerModule.onLifeCycleStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        iPlayerModule.onLifeCycleStop();
    }

    private void abandonAudioFocus() {
        // Both audio-focus calls pass a null listener and are skipped below API 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            mAudioManager.abandonAudioFocus(null);
    }

    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }


    /**
     * Picks what to play from the current intent in priority order and gives it to the module with
     * setPlayData, then chooses the layout. It returns null and shows an error toast when no
     * source yields data. Because of these side effects, each call registers the data again and
     * may re-add the details fragment.
     */
    private VideoModel getAndCheckPlayData() {
        VideoModel result = null;


        Intent intent = getIntent();

        boolean isGet = false;

        // 优先使用传入的VideoModel进行播放
        Object paramsObj = intent.getSerializableExtra(PLAY_PARAMS);
        // A single VideoModel wins; its name is cleaned and a search click may be recorded.
        if (paramsObj != null && paramsObj instanceof VideoModel) {
            isGet = true;
            result = (VideoModel) paramsObj;
            result.setVideoName(StringUtils.cleanSearchTag(result.getVideoName()));
            record(result);
            iPlayerModule.setPlayData(result, -1, null);
        }

        //没有VideoModel的话就尝试使用List<VideoModel>进行播放
        if (!isGet) {
            Object listObj = intent.getSerializableExtra(PLAY_PARAMS_List);
            if (listObj != null && listObj instanceof List) {
                List<VideoModel> list = (List<VideoModel>) listObj;
                // The index defaults to 0; an out-of-range index, e.g. 3 for a list of 3, skips
                // the list and falls through to the data URI.
                int index = intent.getIntExtra(PLAY_PARAMS_List_Index, 0);
                if (index >= 0 && index < list.size()) {
                    isGet = true;
                    result = list.get(index);
                    // For a list, the module gets a null model plus the index, not the picked
                    // item.
                    iPlayerModule.setPlayData(null, index, list);
                }
            }
        }

        if (!isGet) {
            String videoPath = CommonUtils.getPath(this, intent.getData());
            if (!TextUtils.isEmpty(videoPath)) {
                result = new VideoModel(VideoType.LocalVideo);
                result.setVideoPath(videoPath);
                // The display name is the part after the last slash: '/sdcard/Movies/a.mp4' gives
                // 'a.mp4'. With no slash, lastIndexOf returns -1, so the whole path is used.
                result.setVideoName(videoPath.substring(videoPath.lastIndexOf("/") + 1));
                iPlayerModule.setPlayData(result, -1, null);
                PlayerExtrasBusiness.shouldCallResumeHomeActivity = true;
                PlayerExtrasBusiness.shouldCallResumeHomeActivityInPlayActivty = true;
            }
        }


        if (result != null) {
            // Local or external online videos go straight to landscape full screen when they have
            // no video id or when enterPlayerDetailsForDownloadVideoPlay returns false. Everything
            // else stays in portrait and gets the details fragment.
            if (result != null
                    && (result.getVideoType() == VideoType.LocalVideo || result.getVideoType() == VideoType.OuterOnlineVideo)
                    && (TextUtils.isEmpty(result.getVideoId()) || !PlayerExtrasBusiness.enterPlayerDetailsForDownloadVideoPlay())) {
                //纯本地式内容，直接进入全屏。
                mPolyView.setActiveStatus(true);
                CommonTools.changeScreenOrientation(this, true);
            } else {
                CommonTools.changeScreenOrientation(this, false);
                initPlayerDetails();
            }
        } else {
            PromptTools.getPromptImpl().showToast(this, getContext().getString(R.string.play_tip_error));
        }

        return result;
    }

    private void updateVideoContentAreaSize(VideoModel model) {
    }


    private void checkScreenOrientation() {
        // Landscape fills the screen and hides the details area; the module gets screen height
        // then width here, the reverse order of the portrait call.
        if (CommonTools.isLandscape(this)) {
            ViewGroup.LayoutParams playerParams = mPolyView.getLayoutParams();
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mPolyView.setLayoutParams(playerParams);
            iPlayerModule.updatePlayerAreaSize(Constants.getScreenHeight(), Constants.getScreenWidth());
            mDetailArea.setVisibility(View.GONE);
        } else {
            // Portrait uses full screen width and the module's content height for the player, and
            // shows the details area.
            ViewGroup.LayoutParams playerParams = mPolyView.getLayoutParams();
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = iPlayerModule.getPlayerContentAreaSize(false);
            mPolyView.setLayoutParams(playerParams);
            mDetailArea.setVisibility(View.VISIBLE);
            iPlayerModule.updatePlayerAreaSize(Constants.getScreenWidth(), playerParams.height);

        }
    }


    private void keyBack() {
        // In landscape the module handles back first; otherwise an existing details page means
        // rotating to portrait instead of leaving. In portrait the details page, then the module,
        // may consume it, and the activity exits only if neither does.
        if (CommonTools.isLandscape(this)) {
            if (iPlayerModule.keyBack()) {
                //module处理了事件
            } else if (iPlayerDetails != null) {
                CommonTools.changeScreenOrientation(this, false);
            } else {
                //没有二级页面,就结束Activity
                PlayerExtrasBusiness.exitActivity(this, false);
            }
        } else {
            //优先二级页面处理
            if (iPlayerDetails != null && iPlayerDetails.keyBack()) {
                //二级页面处理了事件
            } else if (iPlayerModule.keyBack()) {
                //module处理了事件
            } else {
                PlayerExtrasBusiness.exitActivity(this, false);
            }
        }
    }

    /**
     * Reuses a details fragment already registered under the tag, e.g. one restored by the
     * fragment manager, so no second copy is stacked; the cast requires that fragment to be an
     * OseaPlayerDetailsFragment. Links both ways: the module notifies the details page, and the
     * page calls back through mPlayerDetailListenerImpl. commit() only schedules the replace, so
     * the fragment attaches later.
     */
    private void initPlayerDetails() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft;

        ft = fm.beginTransaction();
        iPlayerDetails = (OseaPlayerDetailsFragment) fm.findFragmentByTag(PLAYER_DETAILS_FRAGMENT_TAG);
        if (iPlayerDetails == null) {
            iPlayerDetails = new OseaPlayerDetailsFragment();
        }

        if (mPlayerDetailListenerImpl == null) {
            mPlayerDetailListenerImpl = new PlayerDetailListenerImpl();
        }
        iPlayerModule.setPlayerDetailsListener(iPlayerDetails);

        iPlayerDetails.setPlayerDetailsCooperation(mPlayerDetailListenerImpl);

        iPlayerDetails.onPlayerStatusChange(0);

        ft.replace(R.id.player_detail_container, (Fragment) iPlayerDetails, PLAYER_DETAILS_FRAGMENT_TAG);

        ft.commit();
    }


    /**
     * Routes details-page requests to the activity's current player module; video info is pushed
     * with simpleCommand(1, item), the same command the refresh logic below uses.
     */
    private class PlayerDetailListenerImpl implements PlayerDetailsCooperation {

        @Override
        public void onGetVideoDetailsInfo(OseaVideoItem videoItem) {
            if (iPlayerModule != null && videoItem != null) {
                iPlayerModule.simpleCommand(1, videoItem);
            }
        }

        @Override
        public void shouldAutoPlayChange(boolean shouldAutoPlay) {
            iPlayerModule.onAutoPlayConditionChange(shouldAutoPlay);
        }

        @Override
        public PlayDataCenter getCurrentPlayData() {
            return iPlayerModule.getCurrentPlayData();
        }

        @Override
        public boolean isSquare() {
            return false;
        }

        @Override
        public void onGetRelativeEpisodeVideo(List<OseaVideoItem> videoModelList) {

        }

        @Override
        public void requestUpdateVideoInfo(OseaVideoItem videoItem, VideoModel videoModel) {
            updateVideoContentAreaSize(videoModel);
        }

        @Override
        public void requestPlay(OseaVideoItem videoItem, VideoModel videoModel) {
            updateVideoContentAreaSize(videoModel);
            iPlayerModule.executePlay(videoModel, 0, null);
        }

    }

    /**
     * Passes pull gestures on to the module's details pull-down listener; both pull calls report
     * false while the module is null.
     */
    private class RefreshListViewListenerImpl implements RefreshListView.PullDownListener {

        @Override
        public boolean onPullDown(int size) {
            return iPlayerModule != null && iPlayerModule.getDetailPullDownListener().onPullDown(size);
        }

        @Override
        public boolean onPullUp(int size) {
            return iPlayerModule != null && iPlayerModule.getDetailPullDownListener().onPullUp(size);
        }

        @Override
        public void onPullFinish(boolean updateData) {
            if (iPlayerModule != null) {
                iPlayerModule.getDetailPullDownListener().onPullFinish(updateData);
            }
        }

    }


    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "receive player event " + event.getPlayerHashCode() + " ,this hashCode = " + this.hashCode());
        }
        switch (event.getEventWhat()) {
            // Acts only on events from a different, identified instance; hash 0 or this instance's
            // own hash is ignored.
            case 256:
                // another player page started: stop here and replay on resume
                if (event.getPlayerHashCode() != 0 && event.getPlayerHashCode() != this.hashCode()) {
                    iPlayerModule.coolDown(2);
                    isStopPlay4EnterPlayActivity = true;
                }
                break;
            default:
                break;
        }

    }


    private void countDisplayTimeStart() {
        mDisplayTimeStart = System.currentTimeMillis();
    }

    private void countDisplayTimeEnd() {
        // Reports the time shown between resume and pause. The window is 1,000 ms to 36,000,000
        // ms: 500 ms is dropped, while 90,000 ms is sent as use_time "90000". Because the start is
        // reset to 0, an end with no new start measures from the epoch and falls outside the
        // window.
        long duration = System.currentTimeMillis() - mDisplayTimeStart;
        mDisplayTimeStart = 0;
        if (duration <= 10 * 60 * 60 * 1000l && duration >= 1000) {
            //count use time
            //max 10 hours
            HashMap<String, String> pms = new HashMap<>();
            pms.put("page", String.valueOf(29));
            pms.put("use_time", String.valueOf(duration));
            Statistics.onEventDeliverForAll("use_time", pms);
        }
    }

    /**
     * Refreshes the current video's access info after login (1), topic subscription (2) or payment
     * (3). It does so only when a video id is playing and simpleCommand(9) returns 1.
     */
    private void checkNeedUpdateVideoInfoForLimitVideo(int operateType, String topicId, String mediaId,int payType){
        if (iPlayerModule != null && iPlayerModule.getCurrentPlayData() != null){
            final String mCurrentPlayVideoId = iPlayerModule.getCurrentPlayData().getVideoId();
            if (!TextUtils.isEmpty(mCurrentPlayVideoId)  && iPlayerModule.simpleCommand(9) == 1  ){
                // Subscribing to the playing video's topic is applied locally with group identity
                // 3, with no fetch.
                if (operateType == 2  && iPlayerModule.getCurrentPlayData().getCurrentPlayVideoModel() != null){
                    OseaVideoItem currentItem = iPlayerModule.getCurrentPlayData().getCurrentPlayVideoModel().getOseaMediaItem();
                    if (currentItem != null && TextUtils.equals(currentItem.getTopicId(),topicId)){
                        currentItem.setGroupIdentity(3);
                        iPlayerModule.simpleCommand(1, currentItem);
                        return;
                    }
                }
                // A payment for the playing topic is applied locally: payType 1 only when the
                // media id matches, payType 2 for the whole group, otherwise nothing is pushed.
                // The method returns either way, e.g. payType 1 with another media id fetches
                // nothing.
                if (operateType == 3 && iPlayerModule.getCurrentPlayData().getCurrentPlayVideoModel() != null){
                    OseaVideoItem currentItem = iPlayerModule.getCurrentPlayData().getCurrentPlayVideoModel().getOseaMediaItem();
                    if (currentItem != null && TextUtils.equals(currentItem.getTopicId(),topicId)){
                        boolean needUpdate = true;
                        // PayType 类型:1表示购买当前视频、2表示购买合集。
                        if (payType == 1 && TextUtils.equals(currentItem.getMediaId(),mediaId)){
                            currentItem.setMediaRelationBuy(true);
                        }else if (payType == 2){
                            currentItem.setGroupRelationBuy(true);
                        }else{
                            needUpdate = false;
                        }
                        if (needUpdate){
                            iPlayerModule.simpleCommand(1, currentItem);
                        }
                        return;
                    }
                }
                //刷新当前视频信息
                addRxDestroy(SquareOptModel.getVideoDetails(mCurrentPlayVideoId, new SquareOptModel.SquareOptModelVideoInfoListener() {
                    @Override
                    public void onVideoInfo(String videoId, OseaVideoItem videoItem) {
                        if (TextUtils.equals(videoId, mCurrentPlayVideoId) && iPlayerModule != null && videoItem != null) {
                            videoItem.setStatisticFromSource(43);
                            videoItem.setCurrentPage(43); //页面按作品CurrentPage
                            iPlayerModule.simpleCommand(1, videoItem);
                        }
                    }
                }));
            }
        }
    }


    @Subscribe
    public void userLoginEvent(LoginEvent event) {
        if (event.isLogin()){
            checkNeedUpdateVideoInfoForLimitVideo(1,null,null,0);

        }
    }

    @Subscribe
    public void onTopicPayEvent(TopicPayResultEvent event) {
        if (event.isPaySucess()){
            checkNeedUpdateVideoInfoForLimitVideo(3,event.getGroupId(),event.getVideoId(),event.getTopicPayType());
        }

    }

    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {
        if (event.isSubscribe()){
            checkNeedUpdateVideoInfoForLimitVideo(2,event.topic,null,0);
        }

    }


    private static class WorkerHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished activity alive; a
         * cleared reference drops the message.
         */
        WeakReference<PlayerActivityV2> ref;

        WorkerHandler(PlayerActivityV2 playerActivity) {
            ref = new WeakReference<>(playerActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivityV2 playerActivity = ref.get();
            if (playerActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_EXECUTE_PLAY:
                    // Passes no model; the only play data the activity gives the module comes
                    // through setPlayData in getAndCheckPlayData.
                    playerActivity.iPlayerModule.executePlay(null, 0, null);
                    break;
            }
        }
    }


    @Subscribe
    public void onShareResultEvent(ShareResultEvent shareResultEvent) {
        // Only share results for page 29 are shown, and results other than 1 and 2 show nothing.
        if (shareResultEvent.pageFrom == 29) {
            if (shareResultEvent.result == 1) {
                Tip.makeText(this, R.string.mine_share_succeed).show();
            } else if (shareResultEvent.result == 2) {
                Tip.makeText(this, R.string.mine_share_failed).show();
            }
        }
    }

    //statistic
    private void record(VideoModel videoModel) {
        // Logs a search-result click only for items whose statistic source is 30; models without a
        // media item are skipped.
        if (videoModel.getOseaMediaItem() == null) {
            return;
        }

        if (videoModel.getOseaMediaItem().getStatisticFromSource() == 30) {
            new StatisticsRecoder()
                    .p("result_click", 2)
                    .onEvent("search_result_click")
                    .p("media_id", videoModel.getOseaMediaItem().getVideoId())
                    .record();
        }
    }
}
