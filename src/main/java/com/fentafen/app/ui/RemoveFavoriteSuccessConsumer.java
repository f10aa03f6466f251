/*
 * Handles the server reply to a favorite removal. Success needs a non-null reply, getRet of 1 and
 * a host activity. The detail-page finish and download-task removal then run as for a video
 * delete, the stored favorite count is lowered and a FavoriteEvent is posted. Any other reply with
 * a host activity shows the generic failure tip.
 */
package com.fentafen.app.ui;

import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.download.DownloadManager2;
import com.fentafen.player.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

class RemoveFavoriteSuccessConsumer implements Consumer<ApiResponse2> {
    final RemoveFavoriteClickListener clickListener;

    @Override
    public void accept(@NonNull ApiResponse2 apiResponse2) throws Exception {
        if (apiResponse2 != null && apiResponse2.getRet() == 1 && clickListener.fragment.getHostActivity() != null) {
            // The host activity is finished only on a detail page whose adapter holds exactly one
            // item, and the later steps still run.
            if (clickListener.fragment.isInVideoDetailPage() && clickListener.fragment.mAdapter.getItemCount() == 1) {
                clickListener.fragment.getHostActivity().finish();
            }
            DownloadManager2.getInstance().getTaskManager().removeTask(clickListener.videoId);
            // videoNum starts at 0, so when user info or its statistics are missing, nothing is
            // stored and the event still reports a count of 0.
            int videoNum = 0;
            if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().getStatistics() != null) {
                videoNum = UserManager.getInstance().getUserInfo().getStatistics().getFavoriteNum();
                // The favorite count drops by one, clamped at zero: 3 is stored and posted as 2.
                // For 0, the stored and posted values both stay 0.
                videoNum = videoNum < 1 ? 0 : videoNum - 1;
                UserManager.getInstance().getUserInfo().getStatistics().setFavoriteNum(videoNum < 0 ? 0 : videoNum);
            }
            // The event carries the video id, the page definition, a false flag and the count
            // computed above.
            EventBus.getDefault().post(new FavoriteEvent(clickListener.videoId, clickListener.fragment.getPageDef(), false, videoNum));
        } else if (clickListener.fragment.getHostActivity() != null) {
            Tip.makeText(clickListener.fragment.getHostActivity(), R.string.player_module_opt_fail).show();
        }
    }

    RemoveFavoriteSuccessConsumer(RemoveFavoriteClickListener fragment) {
        clickListener = fragment;
    }
}
