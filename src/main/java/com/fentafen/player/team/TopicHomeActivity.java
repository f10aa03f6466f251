/*
 * Hosts the topic home page. The static enterGroupHome helpers pack the group as a serializable
 * OseaMediaBindGroup extra, plus a fromSource value, into an intent and start this activity.
 * onCreate reads the group id back from that extra and finishes at once when it is empty.
 * Otherwise it adds or re-finds a TopicHomeFragment under a fixed tag, passing it the intent
 * extras and itself as comment listener. Page id, back handling and key handling are then routed
 * through that fragment when it can be found, and showing comments toggles swipe-back.
 */
package com.fentafen.player.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.pelteno.view.swip.SwipeListener;
import com.pelteno.view.transition.TransitionCompat;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.PlayerEvent;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.module.INavigationCooperation;
import com.fentafen.player.module.NavigationController;
import com.fentafen.player.player.PlayerCommentListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题首页
 */
public class TopicHomeActivity extends SwipeActivity implements SwipeListener, INavigationCooperation, PlayerCommentListener {
    private static final String TAG_TEAM_HOME_FRAGMENT = "TAG_TEAM_HOME_FRAGMENT";
    private static final String PARAMS_KEY_USER_ID = "paramsUserId";
    /**
     * Media id of the group taken from the intent; if it is empty or null, onCreate finishes the
     * activity.
     */
    private String mGroupId;
    /**
     * Origin code from the intent, 0 when absent; it decides whether showing comments changes
     * swipe-back.
     */
    private int mFromSource;

    public static void enterGroupHome(Activity context, OseaVideoItem video, int index) {
        final Intent intent = new Intent(context, TopicHomeActivity.class);
        OseaMediaBindGroup item = null;
        // The index is clamped into the topic list: with 3 topics, an index of 5 becomes 2 and -1
        // becomes 0. With no topics, no group extra is added and the click statistic is skipped.
        if (video.getTopicWrapper() != null && !video.getTopicWrapper().isEmpty()) {
            index = Math.min(video.getTopicWrapper().size() - 1, index);
            index = Math.max(0, index);
            item = video.getTopicWrapper().get(index);
            intent.putExtra("params_mediaitem", item);

        }
        intent.putExtra("fromSource", video.getStatisticFromSource());

        if (item != null) {
            new StatisticsRecoder().onEvent("click_group").p(video).p("type", video.getMediaType()).record();
        }
        context.startActivity(intent);
    }

    /**
     * Builds a minimal group holding only the id, set both on the group and on its basic info;
     * onCreate reads only getMediaId from it, and an empty id leaves the extra out so the activity
     * finishes.
     */
    public static void enterGroupHome(Activity context, String groupId, int fromSource) {
        final Intent intent = new Intent(context, TopicHomeActivity.class);
        if (!TextUtils.isEmpty(groupId)) {
            OseaMediaBindGroup item = new OseaMediaBindGroup();
            item.setMediaId(groupId);

            OseaMediaBasic mediaBasic = new OseaMediaBasic();
            mediaBasic.setMediaId(groupId);
            item.setBasic(mediaBasic);

            intent.putExtra("params_mediaitem", item);
            intent.putExtra("fromSource", fromSource);
        }
        intent.putExtra("fromSource", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected int getPageDef() {
        // Delegates to the fragment once it exists, and returns 47 before that.
        TopicHomeFragment fragment = (TopicHomeFragment) findFragmentByTag(this, TopicHomeActivity.TAG_TEAM_HOME_FRAGMENT);
        if (fragment != null) {
            return fragment.getPageDef();
        }
        return 47;
    }

    @Override
    public int getWhoId() {
        return 6;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        TopicHomeFragment fragment = (TopicHomeFragment) findFragmentByTag(this, TopicHomeActivity.TAG_TEAM_HOME_FRAGMENT);
        // The fragment gets the back press first; only when it is absent or returns false does the
        // activity handle it normally.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TransitionCompat.startTransition(this);
        // The enter event is posted and the activity is registered with NavigationController
        // before super.onCreate and before the layout is set.
        PlayerEvent event = new PlayerEvent(PlayerEvent.EnterPlayActivity, hashCode());
        EventBus.getDefault().post(event);
        NavigationController.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_module_activity_group_ly);
        mFromSource = getIntent().getIntExtra("fromSource", 0);
        OseaMediaBindGroup extraObject = (OseaMediaBindGroup) getIntent().getSerializableExtra("params_mediaitem");
        if (extraObject != null) {
            mGroupId = extraObject.getMediaId();
        }

        // Without a group id there is nothing to show, so the activity closes without adding a
        // fragment.
        if (TextUtils.isEmpty(mGroupId)) {
            this.finish();
            return;
        }
        this.setSwipeEnabled(false);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A fresh start adds the fragment. After recreation, the fragment manager has already
        // restored it under the tag, so it is only looked up and given the arguments and this
        // activity as listener again, because the restored fragment is a new instance.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            TopicHomeFragment fragment = new TopicHomeFragment();
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
            fragment.setPlayerCommentListener(this);
            ft.replace(R.id.player_module_activity_player_framelayout, fragment, TAG_TEAM_HOME_FRAGMENT);
            // Allowing state loss means the commit does not throw if the activity state was
            // already saved.
            ft.commitAllowingStateLoss();
        } else {
            TopicHomeFragment fragment = (TopicHomeFragment) findFragmentByTag(this, TopicHomeActivity.TAG_TEAM_HOME_FRAGMENT);
            if (fragment != null) {
                Bundle bundle = getIntent().getExtras();
                fragment.setArguments(bundle);
                fragment.setPlayerCommentListener(this);
            }
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onScroll(float contentProgress, int state) {
    }

    @Override
    public void onEdgeTouch() {
    }

    @Override
    public void onHiddenTopAction(boolean hidden) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TopicHomeFragment fragment = (TopicHomeFragment) findFragmentByTag(this, TopicHomeActivity.TAG_TEAM_HOME_FRAGMENT);
        if (fragment != null) {
            if (fragment.shouldAbortInterceptKeyUpKeyDown(event)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onScrollToClose() {
    }

    @Override
    public String getContentDisplayKey() {
        return mGroupId;
    }

    @Override
    public void onCommentFragmentShow(boolean isShow) {
        // For origin 17 the swipe-back settings are left unchanged. Otherwise swiping back is
        // disabled while the comment panel is shown and enabled again when it hides.
        if (mFromSource == 17) {
            return;
        }
        final SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        if (swipeBackPage != null) {
            swipeBackPage.setSwipeBackEnable(!isShow);
            swipeBackPage.setSwipeRelateEnable(!isShow);
        }
    }
}
