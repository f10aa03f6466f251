/*
 * Base fragment that passes messages posted to mWorkerHandler to the subclass's handleMessageImpl,
 * holding the fragment only through a weak reference.
 */
package com.fentafen.commonbusiness.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AbsHandlerRxFragment extends BaseRxFragment {
    protected Handler mWorkerHandler;

    public AbsHandlerRxFragment() {
        super();
        // The no-argument Handler constructor binds it to the Looper of the thread that constructs
        // the fragment.
        mWorkerHandler = new WorkerHandler(this);
    }

    private static class WorkerHandler extends Handler {
        WeakReference<AbsHandlerRxFragment> fragmentRef;

        WorkerHandler(AbsHandlerRxFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsHandlerRxFragment fragment = fragmentRef.get();
            // Once the fragment has been garbage collected, its pending messages are dropped.
            if (fragment != null) {
                fragment.handleMessageImpl(msg);
            }
        }
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    protected abstract void handleMessageImpl(Message msg);
}
