/*
 * Posts a system notification for a push message whose show type is 1; a null message or any other
 * show type is ignored. Subclasses supply the small icon resource and the Intent to open. showMsg
 * wraps that Intent in a PendingIntent and posts a notification with the message title and
 * content, maximum priority, the default notification sound and auto-cancel.
 */
package com.fentafen.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public abstract class DefaultPushView
    implements IPushView {

    protected abstract int getLoggoResId();

    protected abstract Intent getIntent(Context context, IMessage message);

    @Override
    public void showMsg(Context context, IMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getShowType() == 1) {
            Intent intent = getIntent(context, msg);
            // The id's hash is both the PendingIntent request code and the notification id, so a
            // later message with an equal id replaces the earlier notification; a null id throws
            // here.
            int msgId = msg.getId().hashCode();
            PendingIntent pendingIntent;
            // On S and later a mutability flag is required, so FLAG_IMMUTABLE is added there.
            // All versions use FLAG_UPDATE_CURRENT, so an existing PendingIntent with the same
            // request code takes the new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Ticker and content text both show the message content, and tapping the notification
            // fires the PendingIntent and dismisses it.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(getLoggoResId())
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentTitle(msg.getTitle())
                    .setTicker(msg.getConetnt())
                    .setContentText(msg.getConetnt())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent).build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msgId, notification);
        }
    }
}
