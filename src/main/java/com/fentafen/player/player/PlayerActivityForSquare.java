/*
 * Full-screen activity for the square player: it hosts a PlayerFragmentForSquare and sets up
 * swipe-back behaviour around it. startPlayerActivityForSquare hands the card list, index, token,
 * source and target user to PlayerSquareDataFragment through static fields. Only the user id and
 * source go into the intent. onCreate registers with NavigationController and reads those two
 * extras. For sources 17 and 100 it first fetches details for the first card and swaps in the
 * richer media item, then shows the fragment. Back and key events go to the fragment first.
 * Comment visibility toggles swipe-back, and share results from page 6 show a toast.
 */
package com.fentafen.player.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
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
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerActivityForSquare extends SwipeActivity implements SwipeListener, INavigationCooperation, PlayerCommentListener {
    /**
     * Used both to add the fragment and to look it up for back, key and restore handling.
     */
    private static final String TAG_SQUARE_FRAGMENT = "PlayerActivityForSquare";

    private CommonPlayerModuleTip tip;

    @Override
    protected int getPageDef() {
        return 0;
    }

    /**
     * 播放相关
     */
    private static final String PARAMS_KEY_USER_ID = "paramsUserId";
    private static final String PARAMS_KEY_FROM_SOURCE = "paramsFromSource";

    /**
     * Launch source from the intent, defaulting to 0. It controls swipe-back setup, the details
     * prefetch and the comment-driven swipe toggling.
     */
    private int mFromSource;
    private String mCurrentShowUserId;


    @Override
    public int getWhoId() {
        return 1;
    }

    @Override
    public String getContentDisplayKey() {
        // The user id extra, which is null unless the launch source selected one.
        return mCurrentShowUserId;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity's default back runs
        // only if it declines or is absent.
        PlayerFragmentForSquare fragmentSupport = (PlayerFragmentForSquare)findFragmentByTag(this, TAG_SQUARE_FRAGMENT);
        if (fragmentSupport != null && fragmentSupport.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TransitionCompat.startTransition(this);
        // Registration with NavigationController is undone in onDestroy, and launches use it to
        // decide whether to open a new instance.
        EventBus.getDefault().post(new PlayerEvent(PlayerEvent.EnterPlayActivity, PlayerActivityForSquare.this.hashCode()));
        NavigationController.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_module_activity_player);

        findViewById(R.id.player_module_player_back_arrow_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tip = findViewById(R.id.loading_tip);
        mFromSource = getIntent().getIntExtra(PARAMS_KEY_FROM_SOURCE, 0);
        mCurrentShowUserId = getIntent().getStringExtra(PARAMS_KEY_USER_ID);
        // Source 17 turns off swipe-back and related swiping for the whole lifetime. Other sources
        // register this activity as listener, so onScrollToClose records the slide-back statistic.
        if (mFromSource == 17) {
            SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false).setSwipeRelateEnable(false);
        } else {
            SwipeBackHelper.getCurrentPage(this).addListener(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The prefetch needs a non-empty static list, because it reads element 0. The callback
        // captures savedInstanceState, so the page is shown the same way as on the direct path.
        if ((mFromSource == 17 || mFromSource == 100)
                && PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList != null && !PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.isEmpty()) {
            try {
                SquareOptModel model = new SquareOptModel();
                model.setSquareOptModelListener(new SquareOptModel.SquareOptModelAdapter() {
                    @Override
                    public void onVideoInfo(String srcVideoId, OseaVideoItem mediaItem) {
                        super.onVideoInfo(srcVideoId, mediaItem);
                        if (tip != null) {
                            tip.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                        }
                        // A null result keeps the list's original card data; the page is still
                        // shown.
                        if (mediaItem != null) {
                            //视频详情接口数据更优,替换掉首页数据
                            PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).setOseaMediaItem(mediaItem);
                            // The card type is recomputed from the source and the new media item,
                            // so it matches the replacement data.
                            PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).setCardType(CardTypeParseUtils.parseCardTypeForMedia(mFromSource, mediaItem));
                        }
                        showPlayPage(savedInstanceState);
                    }
                });
                if (tip != null) {
                    tip.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                }
                model.getVideoDetails(PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList.get(0).getOseaMediaItem().getVideoId());
            } catch (Exception e) {
                // If anything in preparing the request throws, the page is shown at once with the
                // unmodified list.
                showPlayPage(savedInstanceState);
            }
        }else {
            showPlayPage(savedInstanceState);
        }
    }

    private void showPlayPage(Bundle savedInstanceState) {
        // A new fragment is created only on a fresh start. After re-creation the restored instance
        // is a new object, so the page value and comment listener are set on it again.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            PlayerFragmentForSquare fragment = new PlayerFragmentForSquare();
            fragment.setUsedInWhichPage(6);
            fragment.setPlayerCommentListener(this);
            ft.replace(R.id.player_module_activity_player_framelayout, fragment, TAG_SQUARE_FRAGMENT);
            ft.commitAllowingStateLoss();
        } else {
            PlayerFragmentForSquare fragmentSupport = (PlayerFragmentForSquare)findFragmentByTag(this, TAG_SQUARE_FRAGMENT);
            if (fragmentSupport != null) {
                fragmentSupport.setUsedInWhichPage(6);
                fragmentSupport.setPlayerCommentListener(this);
            }
        }
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    public static void startPlayerActivityForSquare(Activity start, List<CardDataItemForPlayer> data, int index, String mPageToken, int mFrom, View view) {
        startPlayerActivityForSquare(start, data, index, mPageToken, mFrom, view, null);
    }

    public static void startPlayerActivityForSquare(Activity start, List<CardDataItemForPlayer> mOuterInputCardDataItemForPlayerList, int mOuterInputIndex, String mOuterInputPageToken, int mOuterInputFromSource, View view, String mTargetUserId) {
        // Nothing is launched for a null or empty list, because onCreate and the fragment read
        // element 0 of it.
        if (mOuterInputCardDataItemForPlayerList == null || mOuterInputCardDataItemForPlayerList.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("play", "startPlayerActivityForSquare, but params is invalid");
            }
            return;
        }
        // Static handoff to the fragment that is overwritten on every call, so the latest launch
        // wins. These fields are set even when no new activity is started below.
        PlayerSquareDataFragment.mOuterInputCardDataItemForPlayerList = mOuterInputCardDataItemForPlayerList;
        PlayerSquareDataFragment.mOuterInputFromSource = mOuterInputFromSource;
        PlayerSquareDataFragment.mOuterInputPageToken = mOuterInputPageToken;
        PlayerSquareDataFragment.mOuterInputIndex = mOuterInputIndex;
        PlayerSquareDataFragment.mTargetUserId = mTargetUserId;
        Bundle bundle = null;

        String userId = null;
        // Sources 10 and 1000 key the activity on the target user; sources 9 and 11 use the first
        // video's author. Any other source leaves userId null. For example, source 9 with an
        // author id gives that id, while source 10 with an empty target gives null.
        if (mOuterInputFromSource == 10
                || mOuterInputFromSource == 1000) {
            if (!TextUtils.isEmpty(mTargetUserId)) {
                userId = mTargetUserId;
            }
        }

        //此处使用视频作者信息
        if (mOuterInputFromSource == 9
                || mOuterInputFromSource == 11) {
            if (mOuterInputCardDataItemForPlayerList.get(0).getOseaMediaItem() != null
                    && mOuterInputCardDataItemForPlayerList.get(0).getOseaMediaItem().getUserBasic() != null) {
                userId = mOuterInputCardDataItemForPlayerList.get(0).getOseaMediaItem().getUserBasic().getUserId();
            }
        }

        if (NavigationController.needCreateNewPlayerActivity(userId)) {
            ActivityOptionsCompatICS activityOptionsCompat = null;
            if (view != null) {
                // Scales the new activity up from the clicked view's measured size, starting at
                // its top-left corner.
                activityOptionsCompat = ActivityOptionsCompatICS.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }

            Intent intent = new Intent(start, PlayerActivityForSquare.class);
            intent.putExtra(PARAMS_KEY_USER_ID, userId);
            intent.putExtra(PARAMS_KEY_FROM_SOURCE, mOuterInputFromSource);

            // bundle is always null here, so without a view the activity starts with no transition
            // options.
            ActivityCompatICS.startActivity(start, intent, activityOptionsCompat != null ? activityOptionsCompat.toBundle() : bundle);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NavigationController.removeActivity(this);
    }

    @Override
    public boolean changeStatusBarWhiteColor() {
        return false;
    }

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

    @Override
    public void onHiddenTopAction(boolean hiddenTopAction) {

    }

    @Override
    public void onCommentFragmentShow(boolean showCommentFragment) {
        // Under source 17 swipe-back stays off, whatever the comment state.
        if (mFromSource == 17) {
            return;
        }
        SwipeBackPage currentPage = SwipeBackHelper.getCurrentPage(this);
        if (currentPage != null) {
            // While comments are shown, both swipe flags are off so a drag in the comment area
            // cannot close the page; hiding comments turns them back on.
            currentPage.setSwipeBackEnable(!showCommentFragment);
            currentPage.setSwipeRelateEnable(!showCommentFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is passed to the default handling only when the fragment exists and does not ask
        // to intercept. If the fragment is missing, or asks to intercept, true is returned and the
        // key is consumed.
        PlayerFragmentForSquare fragmentSupport = (PlayerFragmentForSquare)findFragmentByTag(this, TAG_SQUARE_FRAGMENT);
        if (fragmentSupport != null) {
            //根据Fragment决定音量是否拦截
            if (!fragmentSupport.shouldAbortInterceptKeyUpKeyDown(event)) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    @Subscribe
    public void onShareResultEvent(final ShareResultEvent event) {
        // Only share results from page 6 produce a toast, the same page value given to the
        // fragment. Result 1 shows success, 2 shows failure, and any other result shows nothing.
        if (event.pageFrom == 6) {
            if (event.result == 1) {
                Tip.makeText(this, R.string.mine_share_succeed).show();
            } else if (event.result == 2) {
                Tip.makeText(this, R.string.mine_share_failed).show();
            }
        }
    }
}
