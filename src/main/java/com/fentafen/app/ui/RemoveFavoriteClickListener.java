/*
 * Starts removing a favorite when a dialog button is clicked, sending the caller-built params map
 * to removeFavorite on the io and main-thread schedulers. The video id is not sent. It is kept for
 * the consumers, which read it and the fragment back from this listener.
 */
package com.fentafen.app.ui;

import android.content.DialogInterface;

import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
    final AbsCommentCardItemListFragment fragment;
    final HashMap params;
    final String videoId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Disposable disposable = ApiClient.getInstance().getService().removeFavorite(params)
                .compose(RxSchedulers.io()).compose(RxSchedulers.mainThread())
                .subscribe(new RemoveFavoriteSuccessConsumer(this), new RemoveFavoriteErrorConsumer(this));
        fragment.addRxDestroy(disposable);
    }

    RemoveFavoriteClickListener(AbsCommentCardItemListFragment fragment, HashMap params, String videoId) {
        this.fragment = fragment;
        this.params = params;
        this.videoId = videoId;
    }
}
