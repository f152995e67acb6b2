// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): a message
// read from the bundle FCM delivers. Sender in "from"; data = the string entries outside FCM's own
// keys; a notification part when "gcm.n.e" is "1", with "gcm.n.title" and "gcm.n.body" (also the
// older "gcm.notification." prefix).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /**
     * Null for a data-only message.
     */
    public Notification getNotification() {
        String enabled = notificationValue(bundle, "e");
        if (!"1".equals(enabled) && !"true".equals(enabled)) {
            return null;
        }
        return new Notification(notificationValue(bundle, "title"), notificationValue(bundle, "body"));
    }

    private static String notificationValue(Bundle bundle, String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
