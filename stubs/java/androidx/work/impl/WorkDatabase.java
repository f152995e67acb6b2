// Compile-only stand-in for a library internal that SplashBridge and WorkCursors name; no job reaches it.
package androidx.work.impl;

import android.database.Cursor;

import app.db.WorkQuery;

public class WorkDatabase {
    public Cursor m(WorkQuery query, Object cancellationSignal) {
        return null;
    }
}
