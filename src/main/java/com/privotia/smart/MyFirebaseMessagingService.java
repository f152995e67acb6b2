package com.privotia.smart;

import D1.a_2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
            Log.d("Firebase", "Message Notification Body: " + ((String) remoteMessage.getNotification().getBody()));
        }
        // Messages without a notification part are only logged.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Priority 2 is the maximum priority on older Android versions. From API 26 the channel's
        // importance applies instead.
        Notification.Builder builder = new Notification.Builder(getApplicationContext()).setContentTitle((String) remoteMessage.getNotification().getTitle()).setContentText((String) remoteMessage.getNotification().getBody()).setSmallIcon(R.drawable.ic_launcher_foreground).setPriority(2);
        // From API 26 a notification must have a channel, so the channel is created before the
        // builder is bound to it.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(a_2.b());
            a_2.r(builder);
        }
        Context applicationContext = getApplicationContext();
        NotificationManagerCompat compat = NotificationManagerCompat.from(applicationContext);
        // Without the notification permission, the message is dropped without any notice.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        Notification notification = builder.build();
        // The id is fixed at 10000 with no tag, so each new message replaces the previous one.
        compat.notify(null, 10000, notification);
    }

    @Override
    public final void onNewToken(String token) {
        Log.d("Firebase", "Refreshed token: " + token);
    }
}
