package com.fentafen.player.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.pelteno.view.swip.SwipeListener;
import com.pelteno.view.toast.Tip;
import com.pelteno.view.transition.ActivityCompatICS;
import com.pelteno.view.transition.ActivityOptionsCompatICS;
import com.pelteno.view.transition.TransitionCompat;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.IPlayerDetails;
import com.fentafen.player.lab.primaryplayer.IPlayerModule;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerDetailsCooperation;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.utils.logger.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the square player fragment; callers launch it through startPlayerActivityForSquare, which
 * hands the item list over in static fields rather than the Intent.
 */
public class PlayerActivityForSquareV2 extends SwipeActivity
        implements SwipeListener, INavigationCooperation, PlayerCommentListener {

    private static final String TAG_SQUARE_FRAGMENT = "PlayerActivityForSquare";

    private static final String PARAMS_KEY_USER_ID = "paramsUserId";

    private static final String PARAMS_KEY_FROM_SOURCE = "paramsFromSource";

    /**
     * 要打开的用户信息
     */
    private String mCurrentShowUserId;

    /**
     * 代表来源
     */
    private int mFromSource;

    private View mDetailArea;

    private PolyView mPolyView;
    private AudioManager mAudioManager;

    private CommonPlayerModuleTip tip;


    private IPlayerModule iPlayerModule;
    private IPlayerDetails iPlayerDetails;

    private PlayerDetailListenerImpl mPlayerDetailListenerImpl;


    @Override
    protected int getPageDef(){
        return 0;
    }

    @Override
    public boolean changeStatusBarWhiteColor(){
        return false;
    }

    @Override
    public Activity getActivity(){
        return this;
    }
    private final boolean DEBUG_TRACKER = false;

    /**
     * Turns swipe-back off while comments are full screen and back on when they leave. Source 17
     * is skipped because onCreate keeps swipe-back off for it.
     */
    @Override
    public void onCommentFragmentShow(boolean fullScreen) {
        if (mFromSource == 17){
            return;
        }
        SwipeBackPage page = SwipeBackHelper.getCurrentPage(PlayerActivityForSquareV2.this);
        if (page != null) {
            page.setSwipeBackEnable(!fullScreen);
            page.setSwipeRelateEnable(!fullScreen);
        }
    }

    @Override
    public void onHiddenTopAction(boolean hidden) {

    }


    /**
     * Holds the activity weakly, so a queued message does nothing once the activity has been
     * collected.
     */
    private static class WorkerHandler extends Handler {
        // target设为弱引用，防止内存泄露
        WeakReference<PlayerActivityForSquareV2> ref;

        WorkerHandler(PlayerActivityForSquareV2 target) {
            ref = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivityForSquareV2 activity = ref.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_EXECUTE_PLAY) { // 执行播放
                activity.iPlayerModule.executePlay(null, 0,null);
            }
        }
    }

    private WorkerHandler mWorkerHandler;

    /**
     * 异步执行播放请求
     */
    private static final int MSG_EXECUTE_PLAY = 2;


    public static void startPlayerActivityForSquare(Activity activity, CardDataItemForPlayer cardDataItemForPlayer,
                                                    int outerInputIndex, String outerInputPageToken,
                                                    int outerInputFromSource, View view){
    }

    /**
     * 默认没有要拉起的UserId
     * @param activity
     * @param cardDataItemForPlayerList
     * @param outerInputIndex
     * @param outerInputPageToken
     * @param outerInputFromSource
     * @param view
     */
    public static void startPlayerActivityForSquare(Activity activity, List<CardDataItemForPlayer> cardDataItemForPlayerList,
                                                    int outerInputIndex, String outerInputPageToken,
                                                    int outerInputFromSource, View view){
        startPlayerActivityForSquare(activity,cardDataItemForPlayerList,outerInputIndex,outerInputPageToken,
                outerInputFromSource,view,null);
    }

    /**
     * 外部拉起播放界面
     *
     * @param activity                          启动的控件context
     * @param cardDataItemForPlayerList         列表中的数据
     * @param outerInputIndex                   点击播放的数据的position
     * @param outerInputPageToken               点击播放的数据对应的pageToken
     * @param outerInputFromSource              不同from会有不同的处理
     * @param view                              动画参考View
     * @param mTargetUserId                     要求跳转到第一个位置的targetUserId
     */
    public static void startPlayerActivityForSquare(Activity activity, List<CardDataItemForPlayer> cardDataItemForPlayerList,
                                                    int outerInputIndex, String outerInputPageToken, int outerInputFromSource, View view,String mTargetUserId) {
        // A null or empty list starts nothing and leaves the static handoff fields untouched.
        if (cardDataItemForPlayerList == null || cardDataItemForPlayerList.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("play", "startPlayerActivityForSquare, but params is invalid");
            }
            return;
        }
        // These static fields are written before the launch checks below, so they are overwritten
        // even when no new activity is started. The fragment also receives the user id before it
        // is cleared.
        PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList = cardDataItemForPlayerList;
        PlayerSquareDataFragment.mOuterInputFromSource = outerInputFromSource;
        PlayerSquareDataFragment.mOuterInputPageToken = outerInputPageToken;
        PlayerSquareDataFragment.mOuterInputIndex = outerInputIndex;
        PlayerSquareDataFragment.mTargetUserId = mTargetUserId;

        ActivityOptionsCompatICS options = null;

        // && binds tighter than ||, so the id is kept only when the source is 10 or 1000 and the
        // id is non-empty. For example, source 10 with "" clears it, and source 5 with any id
        // clears it.
        if(outerInputFromSource != 10
                && outerInputFromSource != 1000
                || TextUtils.isEmpty(mTargetUserId)) {
            mTargetUserId = null;
        }

        // Sources 9 and 11 always target the first item's uploader, even if the id was cleared
        // just above.
        if((outerInputFromSource == 9
                || outerInputFromSource == 11)
                && cardDataItemForPlayerList.get(0).getOseaMediaItem() != null
                && cardDataItemForPlayerList.get(0).getOseaMediaItem().getUserBasic() != null){
            mTargetUserId = cardDataItemForPlayerList.get(0).getOseaMediaItem().getUserBasic().getUserId();
        }

        // NavigationController may reuse an existing player for this user instead, in which case
        // nothing is launched.
        if (!NavigationController.needCreateNewPlayerActivity(mTargetUserId)) {
            return;
        }
        if (view != null) {
            // Scales up from the clicked view's own bounds, using its measured size from origin
            // 0,0.
            options = ActivityOptionsCompatICS.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Intent intent = new Intent(activity, PlayerActivityForSquareV2.class);
        intent.putExtra(PARAMS_KEY_USER_ID, mTargetUserId);
        intent.putExtra(PARAMS_KEY_FROM_SOURCE, outerInputFromSource);

        ActivityCompatICS.startActivity(activity, intent, options != null ? options.toBundle() : null);
    }

    private void updateVideoContentAreaSize(VideoModel videoModel) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TransitionCompat.startTransition(this);
        // Posted and registered before super.onCreate, so listeners and NavigationController see
        // this instance before its content exists.
        PlayerEvent pe = new PlayerEvent(PlayerEvent.EnterPlayActivity, hashCode());
        EventBus.getDefault().post(pe);
        NavigationController.addActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_module_activity_player);
        findViewById(R.id.player_module_player_back_arrow_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tip = (CommonPlayerModuleTip) findViewById(R.id.loading_tip);
        mFromSource = getIntent().getIntExtra(PARAMS_KEY_FROM_SOURCE, 0);
        mCurrentShowUserId = getIntent().getStringExtra(PARAMS_KEY_USER_ID);

        // Source 17 disables swipe-back entirely and gets no swipe listener, so onScrollToClose
        // never fires for it.
        if (mFromSource == 17) {
            SwipeBackPage page = SwipeBackHelper.getCurrentPage(PlayerActivityForSquareV2.this);
            page.setSwipeBackEnable(false).setSwipeRelateEnable(false);
        } else {
            SwipeBackHelper.getCurrentPage(PlayerActivityForSquareV2.this).addListener(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // For sources 17 and 100, video details are fetched first and the page is shown only from
        // the callback. If setup throws, the code falls through and shows the page at once.
        if((mFromSource == 17 || mFromSource == 100)
                && PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList != null){
            if(!PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.isEmpty()){
                try {
                    SquareOptModel squareOptModel = new SquareOptModel();
                    squareOptModel.setSquareOptModelListener(new SquareOptModel.SquareOptModelAdapter() {
                        @Override
                        public void onVideoInfo(String videoId, final OseaVideoItem oseaVideoItem) {
                            super.onVideoInfo(videoId, oseaVideoItem);
                            if(tip != null){
                                tip.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                            }
                            if(oseaVideoItem != null){
                                // Replaces the first item's media with the fetched one and derives
                                // its card type again from the source.
                                PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).setOseaMediaItem(oseaVideoItem);
                                PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).setCardType(CardTypeParseUtils.parseCardTypeForMedia(mFromSource,oseaVideoItem));
                            }
                            // Runs even when the fetched item is null, so the page still opens
                            // with the original data.
                            showPlayPage(savedInstanceState);

                        }
                    });

                   if(tip != null){
                       tip.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                   }
                    squareOptModel.getVideoDetails(PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).getOseaMediaItem().getVideoId());
                    // Returning here keeps showPlayPage from running twice.
                    return;
                }catch (Exception e){
                }
            }
        }
        showPlayPage(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        NavigationController.removeActivity(this);
    }

    @Subscribe
    public void onShareResultEvent(ShareResultEvent shareResultEvent){
        // Only results tagged 6 are handled, the same value given to the fragment through
        // setUsedInWhichPage. Any result other than 1 or 2 shows no tip.
        if(shareResultEvent.pageFrom != 6){
            return;
        }
        if(shareResultEvent.result == 1){
            Tip.makeText(this, R.string.mine_share_succeed).show();
        }else if(shareResultEvent.result == 2){
            Tip.makeText(this, R.string.mine_share_failed).show();
        }
    }

    private void showPlayPage(Bundle savedInstanceState) {
        // 播放内容页面
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            PlayerFragmentForSquare fragment = new PlayerFragmentForSquare();
            fragment.setUsedInWhichPage(6);
            fragment.setPlayerCommentListener(this);
            fragmentTransaction.replace(R.id.player_module_activity_player_framelayout, fragment, TAG_SQUARE_FRAGMENT);
            // Allows state loss because this may run from the async details callback after state
            // has been saved.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            PlayerFragmentForSquare fragment = (PlayerFragmentForSquare)
                    findFragmentByTag(PlayerActivityForSquareV2.this, TAG_SQUARE_FRAGMENT);
            if (fragment != null) {
                fragment.setUsedInWhichPage(6);
                fragment.setPlayerCommentListener(this);
            }
        }
        // Volume keys adjust media volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 播放详情回调，转发给播放模块
     */
    private class PlayerDetailListenerImpl implements PlayerDetailsCooperation {

        @Override
        public PlayDataCenter getCurrentPlayData() {
            return iPlayerModule.getCurrentPlayData();
        }

        @Override
        public void onGetVideoDetailsInfo(OseaVideoItem oseaVideoItem) {
            if (iPlayerModule != null && oseaVideoItem != null) {
                iPlayerModule.simpleCommand(1, oseaVideoItem);
            }
        }

        @Override
        public void onGetRelativeEpisodeVideo(List<OseaVideoItem> relativeEpisodeVideo) {

        }

        @Override
        public void requestPlay(OseaVideoItem targetVideo, VideoModel videoModel) {
            updateVideoContentAreaSize(videoModel);
            iPlayerModule.executePlay(videoModel, 0, null);
        }


        @Override
        public void requestUpdateVideoInfo(OseaVideoItem targetVideo, VideoModel videoModel) {
            updateVideoContentAreaSize(videoModel);
        }

        @Override
        public boolean isSquare() {
            return false;
        }



        @Override
        public void shouldAutoPlayChange(boolean shouldAutoPlay) {
            iPlayerModule.onAutoPlayConditionChange(shouldAutoPlay);
        }
    }

    @Override
    public int getWhoId() {
        return 1;
    }


    @Override
    public void onBackPressed(){
        PlayerFragmentForSquare fragment = (PlayerFragmentForSquare)
                findFragmentByTag(PlayerActivityForSquareV2.this, TAG_SQUARE_FRAGMENT);
        // The fragment gets the first chance to consume back. The activity closes only if the
        // fragment does not handle it.
        if (fragment != null && fragment.onBackPressed()){

        }else {
            super.onBackPressed();
        }
    }

    @Override
    public String getContentDisplayKey() {
        // May be null when no target user was passed at launch.
        return mCurrentShowUserId;
    }
//------------------------------------手势退出回调------------------------------------
    @Override
    public void onEdgeTouch() {

    }

    @Override
    public void onScrollToClose() {
        Statistics.onEventDeliverForAll("bf_slideback");
    }

    @Override
    public void onScroll(float percent, int edgeFlag) {

    }

    private boolean isStopPlay4EnterPlayActivity = false; // 标识是否因为进入PlayerActivity而导致停止播放 (暂时没用到)

    /**
     * 标识当前PlayerActivity中，videoview 是否在播放
     */
    public static boolean inPlayerActivityPlay = false;
    /**
     * Shared across instances because it is static.
     */
    private static int inPlayerActivityPlay_hash = 0;

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        PlayerFragmentForSquare fragment = (PlayerFragmentForSquare)
                findFragmentByTag(PlayerActivityForSquareV2.this, TAG_SQUARE_FRAGMENT);
        // When the fragment is missing, or when it intercepts the event, the key is consumed here
        // and default handling is skipped.
        if (fragment != null && !fragment.shouldAbortInterceptKeyUpKeyDown(event)){
            return super.onKeyDown(keyCode, event);
        }

        // 通知外部 不要再弹出 声音弹框了
        return true;
    }

}
