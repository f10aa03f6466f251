/*
 * Reacts to the delete broadcast that PushNotification attaches to each notification by reporting
 * a push_del_by_sys statistic for the PushMsg carried in the intent.
 */
package com.fentafen.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentafen.utils.utils.IntentUtils;

public class PushDelBrocastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), PushNotification.ACTION_NOTIFICATION_DELETED)) {
            Parcelable msg = IntentUtils.getParcelableExtra(intent, PushNotification.EXTRA_PUSH_ID);
            // Extras of any other type are ignored.
            if (msg != null && msg instanceof PushClientProxy.PushMsg) {
                PushClientProxy.sendPushStat((PushClientProxy.PushMsg) msg, "push_del_by_sys");
            }
        }
    }
}
