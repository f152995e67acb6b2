/*
 * Builds the single notification channel shared by the kill switch and the VPN notifications.
 * create() returns a new, unregistered channel, and the apply methods adjust it.
 */
package app.openconnect.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's one notification channel ("com.yektavpn.client"), used by the kill switch and the
 * VPN connection notifications. Channels exist from API 26; callers check the version.
 */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "com.yektavpn.client";

    private ChannelHelper() {
    }

    /** Nothing has to be set up before create() on this build; BlackholeService calls it first. */
    public static void prepare() {
    }

    public static NotificationChannel create() {
        // Low importance shows notifications without sound. Channel settings, including those made
        // by applyDefaults and applyExtras, take effect only if they are set before the channel is
        // registered with NotificationManager.
        return new NotificationChannel(CHANNEL_ID, "VPN Service", NotificationManager.IMPORTANCE_LOW);
    }

    /** Shown on the lock screen without its content. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    /** A status notification: no badge, no vibration. */
    public static void applyExtras(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.enableVibration(false);
    }
}
