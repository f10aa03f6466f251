package com.fentafen.push.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A short-lived helper: it puts ForegroundService.instance and itself in the foreground under one
 * notification id, then drops its own foreground state and stops.
 */
public class ForegroundEnablingService
    extends Service {

    /**
     * Both services must use this same id so that stopForeground(true) here takes down the shared
     * notification.
     */
    private static final int NOTIFICATION_ID = 10;

    /**
     * Starts the given service in the foreground with an empty notification.
     * */
    private static void startForeground(Service service) {
        service.startForeground(
                NOTIFICATION_ID,
                new Notification.Builder(service)
                        .getNotification());
    }

    /**
     * This will simply start a foreground notification this service.
     * */
    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {
        // Fails if ForegroundService is not running.
        if (ForegroundService.instance == null) {
            // Throwing from onStartCommand crashes the process, so start this only after
            // ForegroundService has set instance.
            throw new RuntimeException(
                    ForegroundService.class.getSimpleName()
                        + " not running");
        } else {
            // Start foreground service to avoid unexpected kill
            startForeground(ForegroundService.instance);
            // Start foreground service with the same notification ID
            startForeground(this);
            // Stop foreground service and remove the notification
            stopForeground(true);
            // Stop this service
            stopSelf();
        }

        // The service has already stopped itself, so it is not recreated after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
