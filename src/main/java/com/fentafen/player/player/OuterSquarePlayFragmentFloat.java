/*
 * Hosts the player in a floating layout and runs a player-details child fragment inside the
 * details area. initPlayerDetails reuses the details fragment found under a fixed tag, or creates
 * a new one and syncs video data. It then links that fragment both ways with mPlayerModuleFacade,
 * as the facade's details listener and through an inner cooperation object. That inner class
 * relays play requests, info updates, related episodes and auto-play changes to the facade, and
 * does nothing while the facade is null. onDestroyView reverses the link and removes the child
 * fragment.
 */
package com.fentafen.player.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.lab.simpleplayer.PlayDataCenter;
import com.fentafen.player.lab.simpleplayer.PlayerDetailsCooperation;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.v1.ab.AbCtrlCenter;
import com.fentafen.player.v1.player.OseaPlayerDetailsFragment;
import com.fentafen.utils.logger.DebugLog;

import java.util.List;

public class OuterSquarePlayFragmentFloat extends AbsOuterSquarePlayFragment {

    /**
     * Lets initPlayerDetails find a details fragment that the child fragment manager restored, so
     * it is reused rather than added a second time.
     */
    private static final String PLAYER_DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTagForFloat";

    /**
     * Created once and kept across repeated initPlayerDetails calls; as an inner class it reads
     * this fragment's mPlayerModuleFacade on every call.
     */
    private PlayerDetailListenerImpl mPlayerDetailListenerImpl;

    @Override
    protected int getLayoutRes() {
        return R.layout.oseaplay_float_player_view;
    }

    @Override
    public int getPageDef() {
        return 0;
    }

    @Override
    protected boolean initPlayerDetails() {

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // A fragment restored by the child manager already holds its data, so only a freshly
        // created one triggers syncDataForVideo.
        iPlayerDetails = (OseaPlayerDetailsFragment) childFragmentManager.findFragmentByTag(PLAYER_DETAILS_FRAGMENT_TAG);
        boolean needSyncData = false;
        if (iPlayerDetails == null) {
            // The method returns true only in this branch, telling the caller whether the data
            // sync ran.
            needSyncData = true;
            iPlayerDetails = new OseaPlayerDetailsFragment();
            syncDataForVideo();
        }

        if (mPlayerDetailListenerImpl == null) {
            mPlayerDetailListenerImpl = new PlayerDetailListenerImpl();
        }
        // The facade may not exist yet; the cooperation object is still attached, and its methods
        // return early until the facade is set.
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.setPlayerDetailsListener(iPlayerDetails);
        }
        iPlayerDetails.setPlayerDetailsCooperation(mPlayerDetailListenerImpl);
        iPlayerDetails.onPlayerStatusChange(0);

        // Replace is used even for a reused fragment so the container holds exactly one instance
        // under the tag. commitAllowingStateLoss lets this run after state is saved, at the risk
        // of the change being lost on restore.
        ft.replace(R.id.kg_player_details_area, (Fragment) iPlayerDetails, PLAYER_DETAILS_FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
        return needSyncData;
    }

    @Override
    protected void initUI() {
        outerView = mView.findViewById(R.id.outer_player_container);
        mPolyView = outerView.findViewById(R.id.player_area);
        kg_player_details_area = outerView.findViewById(R.id.kg_player_details_area);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DebugLog.isDebug()) {
            DebugLog.w("outerPlayer", "onDestroyView iPlayerDetails = " + iPlayerDetails);
        }
        if (iPlayerDetails != null) {
            // Cleared before removal so the details fragment can no longer call back into this
            // fragment once its view is gone.
            iPlayerDetails.setPlayerDetailsCooperation(null);
            try {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.remove((Fragment) iPlayerDetails).commitAllowingStateLoss();
            } catch (Exception e) {
            }
            // Reset so the next initPlayerDetails looks up or creates the details fragment again.
            iPlayerDetails = null;
        }
    }

    @Override
    protected void onRepeatClickSquareArea(CardDataItemForPlayer mData, CardEventParamsForPlayer cardEventParamsForPlayer) {
        // A repeated click on the square area replays only when this AB switch is on; otherwise
        // the click is ignored.
        if (AbCtrlCenter.isVestFriendVideoStyle()) {
            playForFloatPlay(mData, cardEventParamsForPlayer);
        }
    }

    @Override
    protected void playForFloatPlay(CardDataItemForPlayer mData, CardEventParamsForPlayer cardEventParamsForPlayer) {

        // A static flag read by the details fragment and shared by all instances: arg1 == 1 sets
        // it true, and any other value clears it. It is set before the super call so it is already
        // in place when playback starts.
        OseaPlayerDetailsFragment.needScrollToCommentArea = cardEventParamsForPlayer.getArg1() == 1;
        super.playForFloatPlay(mData, cardEventParamsForPlayer);
    }

    private class PlayerDetailListenerImpl implements PlayerDetailsCooperation {

        @Override
        public boolean isSquare() {
            return true;
        }

        @Override
        public PlayDataCenter getCurrentPlayData() {
            return mPlayerModuleFacade != null ? mPlayerModuleFacade.getCurrentPlayData() : null;
        }

        @Override
        public void requestUpdateVideoInfo(final OseaVideoItem mediaItem, final VideoModel videoModel) {
            if (mPlayerModuleFacade == null || mediaItem == null) {
                return;
            }
            mPlayerModuleFacade.simpleCommand(1,mediaItem);
        }

        @Override
        public void requestPlay(final OseaVideoItem mediaItem, VideoModel videoModel) {
            if (mPlayerModuleFacade == null) {
                return;
            }
            //播放视频
            Bundle bundle = new Bundle();
            // Playback goes through the facade with index 0 and the executePlay_net flag. Only
            // afterwards is the item reported through onPlayOtherVideo.
            bundle.putBoolean("executePlay_net",true);
            mPlayerModuleFacade.executePlay(videoModel,0,bundle);
            onPlayOtherVideo(mediaItem);
        }


        @Override
        public void onGetVideoDetailsInfo(OseaVideoItem srcVideoItem) {
            if (mPlayerModuleFacade == null || srcVideoItem == null) {
                return ;
            }
            mPlayerModuleFacade.simpleCommand(1, srcVideoItem);

            // Prefers the matching item from the previous/next list over the incoming one. If that
            // list has an item with the same media id, that list instance is passed on and the
            // loop stops at the first match. Otherwise srcVideoItem itself is passed on.
            boolean hitInRelativeVideoList = false;
            List<OseaVideoItem> candidateVideoList = mPlayerModuleFacade.getCurrentPlayData().getPreviousAndNextVideoList();
            if (candidateVideoList != null && !candidateVideoList.isEmpty()) {
                for (OseaVideoItem item : candidateVideoList) {
                    if (TextUtils.equals(srcVideoItem.getMediaId(),item.getMediaId())) {
                        //匹配
                        hitInRelativeVideoList = true;
                        onPlayOtherVideo(item);
                        break;
                    }
                }
            }
            if (hitInRelativeVideoList) {
                return;
            }
            onPlayOtherVideo(srcVideoItem);
        }

        @Override
        public void onGetRelativeEpisodeVideo(List<OseaVideoItem> result) {
            if (mPlayerModuleFacade == null ) {
                return ;
            }
            // The list is handed over as given; a null result is not filtered out here.
            mPlayerModuleFacade.setRelativeEpisodeVideo(result);
        }

        @Override
        public void shouldAutoPlayChange(boolean autoPlay) {
            if (mPlayerModuleFacade == null ) {
                return ;
            }
            mPlayerModuleFacade.onAutoPlayConditionChange(autoPlay);
        }

    }
}
