/*
 * Opens a detail screen for one video item and hosts one details fragment that does the actual
 * display. The static starters check the video with ModuleRegistry, pack the item, card type and
 * optional last-gif info into intent extras, and launch the activity in a new task. onCreate
 * validates the item and then adds the fragment in one of two ways: directly, or, for two
 * statistic sources, after loading fresh video info and rewriting the intent extras. The fragment
 * receives the intent extras as its arguments, and later intents are forwarded to it through
 * onNewIntent. The activity stays registered with ModuleRegistry as a MediaPage from onCreate
 * until onDestroy.
 */
package com.fentafen.player.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.Nullable;

import com.fentafen.player.playercard.tools.CardTypeParseUtils;

import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.model.v3.media.MeidItemForStatistics;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.model.GroupOperator;
import com.fentafen.player.module.MediaPage;
import com.fentafen.player.module.ModuleRegistry;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.utils.StringUtils;

import com.fentafen.core.util.Logger;

public class OseaFriendDetailsActivity extends SwipeActivity implements MediaPage {

    /**
     * Set only by addFragment, so it is null until then; onBackPressed, onNewIntent and
     * getCurrentMediaId all allow for that.
     */
    private OseaFriendDetailsFragment fragment;
    private CommonPlayerModuleTip loadingTip;

    private static final String FRAGMENT_TAG = "OseaFriendDetailsFragment";

    /**
     * Opens the page without scrolling to the comments and without last-gif info.
     */
    public static void startDetails(Context context, OseaVideoItem videoItem, int cardType) {
        startDetailsScrollable(context, videoItem, cardType, false,null);
    }

    public static void startDetailsScrollable(Context context, OseaVideoItem videoItem, int cardType, boolean scrollable,String lastGifInfo) {
        // videoItem must be non-null because its id is read first; when ModuleRegistry reports the
        // video unavailable, nothing is started.
        if (ModuleRegistry.isVideoAvailable(videoItem.getVideoId())) {
            // This is a static flag, so it is set before launch and is seen by every
            // RecommendAndCommentFragment that reads it afterwards.
            RecommendAndCommentFragment.needScrollToCommentArea = scrollable;

            Intent intent = new Intent(context, OseaFriendDetailsActivity.class);
            intent.putExtra("cardType", cardType);
            // The extra is added only for non-empty info; the fragment reads it back under the
            // same "last_gif" key.
            if (!TextUtils.isEmpty(lastGifInfo)){
                intent.putExtra("last_gif",lastGifInfo);
            }
            intent.putExtra("resume_last_play",true);

            // Builds a new OseaVideoItem from the caller's item and marks it with page 40, the
            // same value getPageDef returns.
            MeidItemForStatistics item = new OseaVideoItem(videoItem);
            item.setCurrentPage(40);
            intent.putExtra("params_mediaitem", item);
            // NEW_TASK lets the start succeed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.safeStart(context, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the activity finishes only if it
        // declines.
        if (null != fragment && fragment.onBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy.
        ModuleRegistry.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oseaplay_simple_fragment_ly);
        loadingTip = findViewById(R.id.loading_tip);
        OseaVideoItem mediaItem = null;
        if (getIntent() != null) {
            mediaItem = (OseaVideoItem) getIntent().getSerializableExtra("params_mediaitem");
        }
        // A missing item or a blank video id closes the screen at once, so nothing below runs.
        if (mediaItem == null || StringUtils.isBlank(mediaItem.getVideoId())) {
            finish();
            Logger.log(TAG, "PARAMS ERROR");
            return;
        }

        mediaItem = (OseaVideoItem) getIntent().getSerializableExtra("params_mediaitem");

        int fromSource = 0;
        if (mediaItem != null) {
            fromSource = mediaItem.getStatisticFromSource();
        }
        // For these sources the video info is fetched first, then the fragment is added
        if (fromSource == 17 || fromSource == 100) {
            if (mediaItem != null) {
                OseaVideoItem finalMediaItem = mediaItem;
                try {
                    GroupOperator op = new GroupOperator();
                    // When the info arrives, the loading tip is hidden. A non-null result replaces
                    // the item extra and recomputes cardType for this page, so addFragment hands
                    // the fresh data to the fragment. With a null result the original extras stay
                    // and the fragment is still added.
                    op.setListener(new GroupOperator.GroupOpListener() {
                        @Override
                        public void onVideoInfo(String videoId, OseaVideoItem videoItem) {
                            super.onVideoInfo(videoId, videoItem);
                            if (loadingTip != null) loadingTip.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
                            if (videoItem != null) {
                                getIntent().putExtra("params_mediaitem", videoItem);
                                getIntent().putExtra("cardType", CardTypeParseUtils.parseCardTypeForMedia(getPageDef(), videoItem));
                            }
                            addFragment(savedInstanceState);
                        }
                    });
                    // The loading tip stays up until the listener hides it.
                    if (loadingTip != null) loadingTip.changeTipStatus(CommonPlayerModuleTip.TipType.LoadingTip);
                    op.loadVideoInfo(finalMediaItem.getVideoId());
                } catch (Exception e) {
                }
            }
        } else {
            addFragment(savedInstanceState);
        }
    }

    private void addFragment(@Nullable Bundle savedInstanceState) {
        // On recreation the restored fragment is found again by its tag; a new one is added only
        // when none was restored.
        if (savedInstanceState != null) {
            fragment = (OseaFriendDetailsFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            fragment = new OseaFriendDetailsFragment();
            // The fragment's arguments are the whole intent extras, so it reads params_mediaitem,
            // cardType, last_gif and resume_last_play from them.
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);

            transaction.replace(R.id.fragment_content_container, fragment, FRAGMENT_TAG);
            // commitAllowingStateLoss lets this run from the asynchronous info callback even after
            // the activity state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleRegistry.unregister(this);
    }

    @Override
    protected int getPageDef() {
        // Page id 40, matching the current page set on items in startDetailsScrollable.
        return 40;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        OseaVideoItem mediaItem = null;
        if (intent != null) {
            mediaItem = (OseaVideoItem) intent.getSerializableExtra("params_mediaitem");
        }
        if (null != fragment) {
            if (null != mediaItem) {
                fragment.refreshWithItem(mediaItem);
            }
        }
        Logger.log(TAG, "onNewIntent");
    }

    @Override
    public int getModuleType() {
        return 4;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public String getCurrentMediaId() {
        // This is null until addFragment has added or found the fragment.
        return fragment == null ? null : fragment.getMediaId();
    }
}
