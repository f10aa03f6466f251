/*
 * Shows a video list screen by placing a VideoListFragmentContainer in its layout, set up from the
 * index, open type, user id and page token carried in the launching intent. goActivity writes
 * these extras, initParams reads them back into fields, and initView hands them to the fragment.
 * While the activity is registered on the default EventBus, an OnVideoListFinishEvent can close
 * it.
 */
package com.fentafen.player.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.fentafen.commonbusiness.base.BaseActivity2;
import com.fentafen.commonbusiness.eventbus.OnVideoListFinishEvent;
import com.fentafen.commonbusiness.global.DYPlayerManager;
import com.fentafen.player.R;
import com.fentafen.player.player.VideoListFragmentContainer;
import com.fentafen.player.player.VideoListFragmentForSquare;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListActivity extends BaseActivity2 {

    private int index;

    private int openType;

    private String userId;

    private String pageToken;

    /**
     * Extras go in under the same keys that initParams reads, so the two methods must change
     * together.
     */
    public static void goActivity(Context context, int mIndex,
                                  int openType, String userId, String pageToken,
                                  List<CardDataItemForPlayer> models) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("index", mIndex);
        intent.putExtra("openType", openType);
        intent.putExtra("userId", userId);
        intent.putExtra("pageToken", pageToken);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.video_list_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initParams(Intent intent) {
        this.index = intent.getIntExtra("index", 0);
        // A missing index becomes 0 and a missing open type becomes 102.
        this.openType = intent.getIntExtra("openType", 102);
        this.userId = intent.getStringExtra("userId");
        this.pageToken = intent.getStringExtra("pageToken");
    }

    @Override
    protected void initView() {
        // Registration here is undone in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        VideoListFragmentForSquare fragment = new VideoListFragmentContainer();
        DYPlayerManager.getInstance().setAtDYPlayPage(true);
        fragment.setUserVisibleHint(true);
        fragment.setUsedInWhichPage(openType,pageToken,index,null,userId);
        ft.replace(R.id.frame_video_list, fragment, "");
        // commitAllowingStateLoss lets the transaction run even after state has been saved, though
        // the change may then be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClick(OnVideoListFinishEvent event) {
        // Only an event whose what is 1 finishes the activity, and other values are ignored; MAIN
        // mode delivers it on the main thread.
        if (event.getWhat() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
