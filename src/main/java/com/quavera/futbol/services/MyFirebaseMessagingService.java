/*
 * Shows a system notification for each incoming Firebase message that carries a notification
 * payload. onMessageReceived takes the notification's body and passes it to sendNotification. That
 * method makes sure the "Mundo Futbol" channel exists, then posts a notification on it which opens
 * MainActivity when tapped. Messages with only data and no notification payload produce nothing
 * here.
 */
package com.quavera.futbol.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavera.futbol.MainActivity;
import com.quavera.futbol.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void sendNotification(String messageBody) {
        NotificationCompat.Builder Nbuilder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; on earlier versions the builder's
        // own vibrate and defaults settings apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel("Mundo Futbol");
            // The channel is created only the first time; later calls reuse it, so changing its
            // settings here has no effect once it exists on a device.
            if (channel == null) {
                channel = new NotificationChannel("Mundo Futbol", "Mundo Futbol", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("MundoFutbol_tv_notification_channel");
                channel.enableVibration(true);
                channel.setLightColor(Color.GREEN);
                // Vibration patterns alternate durations in milliseconds, starting with a 100 ms
                // wait before the first vibration.
                long[] VibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                channel.setVibrationPattern(VibrationPattern);
                notificationManager.createNotificationChannel(channel);
            }
        }
        Nbuilder = new NotificationCompat.Builder(this, "Mundo Futbol");
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT reuse a single PendingIntent across
        // notifications; FLAG_IMMUTABLE is required on Android 12 and later.
        final PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long[] VibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        Nbuilder.setContentTitle("Mundo Futbol")
                .setSmallIcon(R.drawable.logo)
                .setContentText(messageBody)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingNotificationIntent)
                .setTicker("Notification")
                .setVibrate(VibrationPattern);
        // The fixed id 1004 means each new message replaces the one already shown instead of
        // stacking up.
        notificationManager.notify(1004, Nbuilder.build());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        RemoteMessage.Notification notification = message.getNotification();
        // getNotification is null for data-only messages, so those are skipped.
        if (notification != null) {
            sendNotification(notification.getBody());
        }
    }
}
