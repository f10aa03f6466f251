/*
 * Feeds two pushes straight to the messaging service's onMessageReceived and inspects the shadow
 * NotificationManager. A data-only push must post nothing. A push with a notification part must
 * post notification 1004 on a channel the service has created, with the body as text and an
 * immutable PendingIntent that opens MainActivity.
 */
package com.quavera.futbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quavera.futbol.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * A push with a notification part shows as notification 1004 on the "Mundo Futbol" channel, opening the
 * home screen; a data-only push shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushWithNotificationPartIsShownAndOpensTheHomeScreen() {
        // The service is created by Robolectric without binding, so onMessageReceived can be
        // called directly.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("match", "River - Boca");
        // A bundle without notification keys makes a data-only RemoteMessage.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        Bundle push = new Bundle();
        // Setting "gcm.notification.e" to "1" makes RemoteMessage treat the bundle as carrying a
        // notification part; the title and body keys fill it in.
        push.putString("gcm.notification.e", "1");
        push.putString("gcm.notification.title", "Mundo Futbol");
        push.putString("gcm.notification.body", "Empieza River - Boca");
        service.onMessageReceived(new RemoteMessage(push));
        Notification notification = shadowOf(manager).getNotification(1004);
        assertNotNull(notification);
        assertEquals("Empieza River - Boca", shadowOf(notification).getContentText().toString());
        assertEquals("Mundo Futbol", notification.getChannelId());
        // The channel must exist in the manager, because a notification posted to a missing
        // channel is not shown from Android 8 on.
        assertNotNull(manager.getNotificationChannel("Mundo Futbol"));
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        // Android 12 and later require a PendingIntent to state whether it is mutable; this one
        // must be immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
