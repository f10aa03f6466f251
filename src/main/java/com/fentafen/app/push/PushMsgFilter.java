package com.fentafen.app.push;

import com.fentafen.push.util.IMessage;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Decides whether an arrived push is shown now: a message id already shown is dropped, and at most
 * one push a minute is shown; a later one waits in PushSpacingTask's queue.
 */
public class PushMsgFilter {

    private static final int MAX_IDS = 100;
    private static final PushMsgFilter sInstance = new PushMsgFilter();

    private final Set<String> mShownIds = new LinkedHashSet<>();

    public static PushMsgFilter getInstance() {
        return sInstance;
    }

    public synchronized boolean accept(IMessage message) {
        String id = message.getId();
        if (id != null && mShownIds.contains(id)) {
            return false;
        }
        if (!PushSpacingTask.getInstance().showMsgSpacingTime(message)) {
            return false;
        }
        if (id != null) {
            if (mShownIds.size() >= MAX_IDS) {
                mShownIds.remove(mShownIds.iterator().next());
            }
            mShownIds.add(id);
        }
        return true;
    }
}
