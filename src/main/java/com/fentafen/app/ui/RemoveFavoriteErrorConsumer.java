/*
 * Shows a generic operation-failure tip when the remove-favorite request errors, reaching the
 * fragment through its click listener.
 */
package com.fentafen.app.ui;

import com.pelteno.view.toast.Tip;
import com.fentafen.player.R;

import io.reactivex.annotations.NonNull;

import io.reactivex.functions.Consumer;

class RemoveFavoriteErrorConsumer implements Consumer<Throwable> {
    final RemoveFavoriteClickListener clickListener;

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        // The throwable is ignored, and no tip appears when getHostActivity returns null.
        if (clickListener.fragment.getHostActivity() != null) {
            Tip.makeText(clickListener.fragment.getHostActivity(), R.string.player_module_opt_fail).show();
        }
    }

    RemoveFavoriteErrorConsumer(RemoveFavoriteClickListener fragment) {
        clickListener = fragment;
    }
}
