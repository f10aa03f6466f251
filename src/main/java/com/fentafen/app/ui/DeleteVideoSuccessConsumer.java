/*
 * Handles the server reply to a video delete. A reply counts as success only when it is non-null,
 * getRet is 1 and the fragment has a host activity. Local state is then updated and a
 * VideoDeleteConfirmEvent is posted. Any other reply with a host activity shows the same failure
 * tip as the error consumer.
 */
package com.fentafen.app.ui;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.eventbus.VideoDeleteConfirmEvent;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.download.DownloadManager2;
import com.fentafen.player.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

class DeleteVideoSuccessConsumer implements Consumer<ApiResponse2> {
    final DeleteVideoClickListener clickListener;

    @Override
    public void accept(@NonNull ApiResponse2 apiResponse2) throws Exception {
        if (apiResponse2 != null && apiResponse2.getRet() == 1 && clickListener.fragment.getHostActivity() != null) {
            // On a video detail page whose adapter holds exactly one item, the host activity is
            // finished, and the steps below still run afterwards.
            if (clickListener.fragment.isInVideoDetailPage() && clickListener.fragment.mAdapter.getItemCount() == 1) {
                clickListener.fragment.getHostActivity().finish();
            }
            // Any download task keyed by this video id is removed.
            DownloadManager2.getInstance().getTaskManager().removeTask(clickListener.videoId);
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null) {
                // The owned-video count drops by one and is floored at zero, so 5 becomes 4 and 0
                // stays 0. Without user info or statistics, the count is left alone.
                int videoNum = UserManager.getInstance().getUserInfo().getStatistics().getVideoNumOwn();
                videoNum = videoNum - 1;
                UserManager.getInstance().getUserInfo().getStatistics().setVideoNumOwn(videoNum < 0 ? 0 : videoNum);

            }
            EventBus.getDefault().post(new VideoDeleteConfirmEvent(clickListener.videoId, clickListener.fragment.getPageDef()));
        } else if (clickListener.fragment.getHostActivity() != null) {
            Tip.makeText(clickListener.fragment.getHostActivity(), R.string.player_delete_mine_video_fail).show();
        }
    }

    DeleteVideoSuccessConsumer(DeleteVideoClickListener fragment) {
        clickListener = fragment;
    }
}
