package D1;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel that push messages are posted on (API 26 and later).
 */
public final class a_2 {

    public static final String CHANNEL_ID = "push_messages";

    public static NotificationChannel b() {
        return new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void r(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }
}
