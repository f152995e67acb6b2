package com.privotia.smart;

import D1.a_2;

import S.k_2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import d0.B_2;
import d0.C_2;
import d0.y;

import e0.g_2;

import u4.o_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(o_2 remoteMessage) {
        Log.d("Firebase", "From: " + remoteMessage.U.getString("from"));
        if (((k_2) remoteMessage.e()).W > 0) {
            Log.d("Firebase", "Message data payload: " + remoteMessage.e());
        }
        if (remoteMessage.f() != null) {
            Log.d("Firebase", "Message Notification Body: " + ((String) remoteMessage.f().b));
        }
        // Messages without a notification part are only logged.
        if (remoteMessage.f() == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Priority 2 is the maximum priority on older Android versions. From API 26 the channel's
        // importance applies instead.
        Notification.Builder builder = new Notification.Builder(getApplicationContext()).setContentTitle((String) remoteMessage.f().a).setContentText((String) remoteMessage.f().b).setSmallIcon(R.drawable.ic_launcher_foreground).setPriority(2);
        // From API 26 a notification must have a channel, so the channel is created before the
        // builder is bound to it.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(a_2.b());
            a_2.r(builder);
        }
        Context applicationContext = getApplicationContext();
        C_2 compat = new C_2(applicationContext);
        // Without the notification permission, the message is dropped without any notice.
        if (g_2.a(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        Notification notification = builder.build();
        BaseBundle bundle = notification.extras;
        if (bundle == null || !bundle.getBoolean("android.support.useSideChannel")) {
            // The id is fixed at 10000 with no tag, so each new message replaces the previous one.
            compat.a.notify(null, 10000, notification);
            return;
        }
        y notifyTask = new y(applicationContext.getPackageName(), notification);
        // The shared side-channel handler is created once, lazily, under the class lock. After the
        // task is queued, the direct notification with the same id is cancelled.
        synchronized (C_2.e) {
            if (C_2.f == null) {
                C_2.f = new B_2(applicationContext.getApplicationContext());
            }
            C_2.f.V.obtainMessage(0, notifyTask).sendToTarget();
        }
        compat.a.cancel(null, 10000);
    }

    @Override
    public final void onNewToken(String token) {
        Log.d("Firebase", "Refreshed token: " + token);
    }
}
