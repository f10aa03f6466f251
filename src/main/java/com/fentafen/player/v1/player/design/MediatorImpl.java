/*
 * Routes events and provider lookups among registered colleagues. Events go to every colleague
 * except the sender, in registration order. Provider requests ask the others in that same order
 * and stop at the first non-null answer, or return null if none answers.
 */
package com.fentafen.player.v1.player.design;

import com.fentafen.utils.logger.DebugLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 中介者实现
 */
public class MediatorImpl implements IMediator {
    private static final String TAG = "MediatorImpl";
    private final boolean IS_DEBUG = true;

    private final List<AbsColleague> colleagueList;

    public MediatorImpl() {
        // Copy-on-write lets a colleague add or remove itself from inside a callback without
        // breaking the running loop, because each loop walks a snapshot.
        colleagueList = new CopyOnWriteArrayList<AbsColleague>();
    }

    @Override
    public void addColleague(AbsColleague c) {
        if (c == null) {
            return;
        }
        // The contains check keeps duplicates out, so each colleague gets one copy of each event.
        if (!colleagueList.contains(c)) {
            colleagueList.add(c);
        }
    }

    @Override
    public void removeColleague(AbsColleague c) {
        if (c == null) {
            return;
        }
        if (colleagueList.contains(c)) {
            colleagueList.remove(c);
        }
    }

    @Override
    public void sendEventMessage(AbsColleague pSender, EventMessageType pMsgType, EventMessageParams pEventMessageParams) {
        if (IS_DEBUG) {
            DebugLog.d(TAG, "msgType = " + pMsgType);
        }
        if (pMsgType == null) {
            return;
        }
        // A colleague removed during this loop may still receive the message, since iteration uses
        // the snapshot taken when the loop began.
        for (AbsColleague colleague : colleagueList) {
            if (colleague == pSender) {
                continue;
            }
            colleague.onReceiveEventMessage(pMsgType, pEventMessageParams);
        }
    }

    @Override
    public Object getProvider(AbsColleague pSender, ProviderType pProviderType) {
        if (IS_DEBUG) {
            DebugLog.d(TAG, "providerType = " + pProviderType);
        }
        if (pProviderType == null) {
            return null;
        }
        Object ret = null;
        for (AbsColleague colleague : colleagueList) {
            if (colleague == pSender) {
                continue;
            }
            ret = colleague.offerProvider(pProviderType);
            if (ret != null) {
                break;
            }
        }
        return ret;
    }

    @Override
    public void destroy() {
        // Drops every registration without calling onDestroy on any colleague.
        colleagueList.clear();
    }
}
