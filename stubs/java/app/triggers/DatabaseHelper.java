// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.triggers;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper {
    public Object context;

    public DatabaseHelper(AnalyticsCore core) {
    }

    public void initialize() {
    }

    public void cleanUp() {
    }

    public void verifyThread() {
    }

    public void verifyInitialized() {
    }

    public boolean isDatabaseAvailable() {
        return false;
    }

    public SQLiteDatabase getWritableDatabase() {
        return null;
    }

    public Logger2 getLogger() {
        return null;
    }
}
