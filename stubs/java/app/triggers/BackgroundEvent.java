// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

import com.google.android.gms.internal.measurement.H1_2;

public class BackgroundEvent {
    public H1_2 owner;
    public long elapsedTime;
    public long timestampMillis;
}
