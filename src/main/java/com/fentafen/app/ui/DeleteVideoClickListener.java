/*
 * Starts deleting one video when a dialog button is clicked, running the API call through the io
 * and then main-thread scheduler transforms. Its consumers read the fragment and video id back
 * from this listener.
 */
package com.fentafen.app.ui;

import android.content.DialogInterface;

import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;

import io.reactivex.disposables.Disposable;

class DeleteVideoClickListener implements DialogInterface.OnClickListener {
    final AbsCommentCardItemListFragment fragment;
    final String videoId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Disposable disposable = ApiClient.getInstance().getService().deleteVideo(videoId)
                .compose(RxSchedulers.io()).compose(RxSchedulers.mainThread())
                .subscribe(new DeleteVideoSuccessConsumer(this), new DeleteVideoErrorConsumer(this));
        // The Disposable goes to the fragment through addRxDestroy instead of being kept here.
        fragment.addRxDestroy(disposable);
    }

    DeleteVideoClickListener(AbsCommentCardItemListFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }
}
