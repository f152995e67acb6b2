/*
 * Builds and posts the one foreground notification of a VPN service reached through
 * VpnServiceHost. Both show methods go through show, which registers the channel on Android O and
 * later, builds the open and disconnect intents and calls startForeground. removeNotification
 * leaves the foreground state and drops the notification.
 */
package app.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.listeners2.VpnServiceHost;
import app.openconnect.core.ChannelHelper;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;

/**
 * The foreground notification of a VPN service: "Connecting..." while it starts, "Connected" once
 * the tunnel is up, removed when it stops. Tapping opens the connected screen; "Disconnect" sends
 * the service its stop action (getActionString(), no extras).
 */
public final class VpnNotifications {
    /**
     * One fixed id, so each show replaces the same notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1048578;

    private VpnNotifications() {
    }

    public static void showConnectingNotification(VpnServiceHost host) {
        show(host, "Connecting...");
    }

    public static void showConnectedNotification(VpnServiceHost host) {
        show(host, "Connected");
    }

    public static void removeNotification(VpnServiceHost host) {
        host.getService().stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    private static void show(VpnServiceHost host, String text) {
        Service service = host.getService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; there, a notification must name a registered
            // channel to appear.
            ChannelHelper.prepare();
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(ChannelHelper.create());
        }

        Intent open = new Intent(service, ConnectedActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 12 and later require FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT makes an existing
        // PendingIntent with request code 0 take this Intent's extras.
        PendingIntent content = PendingIntent.getActivity(service, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The intent targets the host's own class, so one builder serves every service type that
        // supplies its stop action through getActionString.
        Intent stop = new Intent(service, service.getClass());
        stop.setAction(host.getActionString());
        PendingIntent disconnect = PendingIntent.getService(service, 0, stop,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, ChannelHelper.CHANNEL_ID)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setOngoing(true)
                .setContentIntent(content)
                .addAction(R.drawable.ic_launcher_foreground, "Disconnect", disconnect);
        // Calling startForeground again with the same id updates the text in place.
        service.startForeground(NOTIFICATION_ID, builder.build());
    }
}
