/*
 * Logs incoming push messages and token refreshes. Messages that carry a notification part become
 * a system notification on a high-importance channel; data-only messages are logged and dropped.
 * Posting stops silently if the notification permission has not been granted.
 */
package com.privotia.smart;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Firebase", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("Firebase", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("Firebase", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Data-only messages end here after logging, since only the notification part is shown.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // PRIORITY_MAX applies on older Android versions. From API 26 the channel's importance
        // applies instead.
        Notification.Builder builder = new Notification.Builder(getApplicationContext()).setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody()).setSmallIcon(R.drawable.ic_launcher_foreground).setPriority(Notification.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every message is allowed, but an existing channel with this
            // id keeps the importance it already has.
            notificationManager.createNotificationChannel(new NotificationChannel("push_messages", "Messages", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("push_messages");
        }
        NotificationManagerCompat compat = NotificationManagerCompat.from(getApplicationContext());
        // Without POST_NOTIFICATIONS the built notification is dropped, and nothing is logged.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The null tag and fixed id 10000 make each new message replace the one still showing
        // instead of stacking.
        compat.notify(null, 10000, builder.build());
    }

    @Override
    public final void onNewToken(String token) {
        // A new token is only logged; nothing here stores or sends it.
        Log.d("Firebase", "Refreshed token: " + token);
    }
}
