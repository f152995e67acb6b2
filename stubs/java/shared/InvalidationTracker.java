// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package shared;

import android.database.Cursor;

import com.google.android.gms.internal.measurement.H1_2;

import sqlite.DatabaseConnection;
import sqlite.SyncBridge;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;

public class InvalidationTracker {
    public Database database;
    public AtomicBoolean pendingRefresh;
    public Iterable<Map.Entry<Object, Object>> observerMap;
    public SyncBridge syncBridge;

    public boolean isInitialized() {
        return false;
    }

    public static class Database {
        public ReadWriteLock transactionLock;

        public OpenHelper getOpenHelper() {
            return null;
        }

        public Cursor query(H1_2 query, Object cancellationSignal) {
            return null;
        }
    }

    public static class OpenHelper {
        public DatabaseConnection getConnection() {
            return null;
        }
    }
}
