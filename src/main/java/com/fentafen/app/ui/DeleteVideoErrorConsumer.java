/*
 * Shows the delete-failure tip when the delete request errors, reaching the fragment through the
 * click listener it was built with.
 */
package com.fentafen.app.ui;

import com.pelteno.view.toast.Tip;
import com.fentafen.player.R;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

class DeleteVideoErrorConsumer implements Consumer<Throwable> {
    final DeleteVideoClickListener clickListener;

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        // The throwable is ignored, and no tip appears when getHostActivity returns null.
        if (clickListener.fragment.getHostActivity() != null) {
            Tip.makeText(clickListener.fragment.getHostActivity(), R.string.player_delete_mine_video_fail).show();
        }
    }

    DeleteVideoErrorConsumer(DeleteVideoClickListener fragment) {
        clickListener = fragment;
    }
}
