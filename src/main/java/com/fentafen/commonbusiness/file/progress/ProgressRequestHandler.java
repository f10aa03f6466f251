/*
 * Delivers upload progress to its listener on the main thread.
 */
package com.fentafen.commonbusiness.file.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands upload progress (message 1 with a ProgressRequestModel) to the listener on the main thread.
 */
public class ProgressRequestHandler extends Handler {

    private final OnReuqestProgressChangedListener listener;

    public ProgressRequestHandler(OnReuqestProgressChangedListener listener) {
        // Binding to the main looper makes handleMessage run on the main thread, whichever thread
        // builds the handler or sends the message.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value or payload are dropped, and a null listener is
        // allowed.
        if (msg.what == 1 && msg.obj instanceof ProgressRequestModel && listener != null) {
            ProgressRequestModel model = (ProgressRequestModel) msg.obj;
            listener.onRequestProgress(model.getCurrentBytes(), model.getContentLength(), model.isDone());
        }
    }
}
