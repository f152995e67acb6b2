/*
 * Drives QuickTileService and MyFirebaseMessagingService directly through Robolectric service
 * controllers, without launching the app's screens. It checks what they hand to the system: the
 * activity the tile starts and the notifications a push message posts. JUnit creates a fresh
 * instance for each test, so the fields are read anew each time. Messages are built from raw
 * bundles. Only those with the gcm.n keys set by message() carry a notification part.
 */
package com.privotia.smart.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.privotia.smart.MyFirebaseMessagingService;
import com.privotia.smart.QuickTileService;
import com.privotia.smart.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick-settings tile and push messages, driven as Android drives the two services. */
@RunWith(RobolectricTestRunner.class)
public class TileAndPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow records posted notifications so the tests can count and read them.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void tileClickOpensTheSplashScreenInANewTask() {
        // Calls onClick as the system would on a tile tap.
        Robolectric.buildService(QuickTileService.class).create().get().onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        // The tile starts the activity from a service context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void messageWithANotificationPartIsPostedOnTheChannelReplacingTheLastOne() {
        // Granted first; the third test shows that nothing is posted without it.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Welcome", "First message"));
        service.onMessageReceived(message("Offer", "Second message"));

        // Two messages leave one notification: both are posted under id 10000 with a null tag, so
        // the second replaces the first.
        assertEquals(1, notifications.size());
        Notification posted = notifications.getNotification(null, 10000);
        assertEquals("Offer", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Second message", posted.extras.getString(Notification.EXTRA_TEXT));
        // A channel with the posted notification's id must exist.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
    }

    @Test
    public void dataOnlyMessageOrMissingPermissionPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Sent before the permission is granted, so it must not be posted.
        service.onMessageReceived(message("Welcome", "No permission"));
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Bundle data = new Bundle();
        data.putString("from", "sender-1");
        data.putString("offer", "42");
        // This bundle has no gcm.n keys, so the message has no notification part and only its data
        // is logged.
        service.onMessageReceived(new RemoteMessage(data));

        assertEquals(0, notifications.size());
        // The data entries appear in the log under the tag "Firebase", as in offer=42.
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.contains("offer=42")));
    }

    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender-1");
        // The gcm.n keys give RemoteMessage a notification part with this title and body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }
}
