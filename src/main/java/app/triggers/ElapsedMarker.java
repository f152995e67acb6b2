/*
 * Pairs an app id with the elapsed-realtime clock reading taken at construction, which counts time
 * since boot and is unaffected by wall-clock changes.
 */
package app.triggers;

import android.os.SystemClock;

public final class ElapsedMarker {
    public final String appId;
    public final long createdAt;

    public ElapsedMarker(AnalyticsCore analyticsCore, String str) {
        this.appId = str;
        analyticsCore.clock().getClass();
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
