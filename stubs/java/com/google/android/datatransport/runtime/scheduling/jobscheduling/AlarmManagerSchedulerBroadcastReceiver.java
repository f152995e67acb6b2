// Compile-only stand-in for a library internal that CleanupTask names; no job reaches it.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
