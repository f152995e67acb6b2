/*
 * Returns the trigger URIs stored for the request's app id. First, for each source named in the
 * extras, it deletes that app's rows at or before that source's cutoff timestamp. The result is an
 * empty list when the feature flag is off for the app, when the app id is null, or when the query
 * fails. A pruning failure is logged and does not stop the read.
 */
package app.triggers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.b4_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public final class TriggerUriTask implements Callable {
    public final Bundle extras;
    public final TaskHost owner;
    public final TriggerRequest request;

    public TriggerUriTask(TaskHost owner, TriggerRequest request, Bundle extras) {
        this.request = request;
        this.extras = extras;
        this.owner = owner;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        AnalyticsCore analyticsCore = this.owner.core;
        analyticsCore.ensureInitialized();

        analyticsCore.getExecutor().checkInitialized();
        b4_2.a();
        AppConfig config = analyticsCore.getConfig();
        TriggerRequest triggerRequest = this.request;
        // The flag is looked up for this app id, so the feature can be on for one app and off for
        // another.
        if (config.isEnabled(triggerRequest.request, Flags.TRIGGER_URIS_ENABLED)) {
            String appId = triggerRequest.request;
            // A null app id returns before any database access.
            if (appId == null) {
                return new ArrayList();
            }
            Bundle bundle = this.extras;
            if (bundle != null) {
                // Parallel arrays: index i pairs source intArray[i] with cutoff longArray[i].
                int[] intArray = bundle.getIntArray("uriSources");
                long[] longArray = bundle.getLongArray("uriTimestamps");
                if (intArray != null) {
                    // Missing or mismatched timestamps skip all pruning, but the stored URIs are
                    // still read below; a missing source array skips pruning without a warning.
                    if (longArray == null || longArray.length != intArray.length) {
                        analyticsCore.logger().warn.log("Uri sources and timestamps do not match");
                    } else {
                        // Prune stored trigger URIs per source up to the given timestamp
                        for (int i = 0; i < intArray.length; i++) {
                            DatabaseHelper databaseHelper = analyticsCore.databaseHelper;
                            AnalyticsCore.requireInitialized(databaseHelper);
                            // Selection arguments bind in order: app id, source, timestamp, each
                            // as a string.
                            String[] strArr = new String[3];
                            strArr[0] = appId;
                            int i2 = intArray[i];
                            long j = longArray[i];
                            z2.D_2.e(appId);
                            databaseHelper.checkInitialized();
                            databaseHelper.checkBackground();
                            try {
                                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                                strArr[1] = String.valueOf(i2);
                                strArr[2] = String.valueOf(j);
                                // With sources [1, 2] and timestamps [500, 900], this deletes the
                                // app's source-1 rows with timestamp_millis at most 500, then
                                // source-2 rows at most 900.
                                int delete = writableDatabase.delete("trigger_uris", "app_id=? and source=? and timestamp_millis<=?", strArr);
                                databaseHelper.logger().info.log("Pruned " + delete + " trigger URIs. appId, source, timestamp", appId, i2, j);
                            } catch (SQLiteException e) {
                                // A failure on one source is logged, and the loop goes on to the
                                // next pair.
                                databaseHelper.logger().warn.log(Logger2.appKey(appId), e, "Error pruning trigger URIs. appId");
                            }
                        }
                    }
                }
            }
            DatabaseHelper databaseHelper2 = analyticsCore.databaseHelper;
            AnalyticsCore.requireInitialized(databaseHelper2);
            z2.D_2.e(appId);
            databaseHelper2.checkInitialized();
            databaseHelper2.checkBackground();
            ArrayList arrayList = new ArrayList();
            Cursor cursor = null;
            try {
                try {
                    // Reads every row for the app in rowid order, pruned or not.
                    cursor = databaseHelper2.getWritableDatabase().query("trigger_uris", new String[]{"trigger_uri", "timestamp_millis", "source"}, "app_id=?", new String[]{appId}, null, null, "rowid", null);
                    if (cursor.moveToFirst()) {
                        do {
                            String string = cursor.getString(0);
                            // A null stored URI becomes an empty string, so each entry has a
                            // non-null URI.
                            if (string == null) {
                                string = "";
                            }
                            // Column order maps to constructor order: timestamp (column 1), URI
                            // (column 0), source (column 2).
                            arrayList.add(new TriggerUri(cursor.getLong(1), string, cursor.getInt(2)));
                        } while (cursor.moveToNext());
                    }
                    return arrayList;
                } catch (SQLiteException e) {
                    databaseHelper2.logger().warn.log(Logger2.appKey(appId), e, "Error querying trigger uris. appId");
                    // Unlike the other exits, which return a new ArrayList, this returns the
                    // immutable Collections.emptyList.
                    return Collections.emptyList();
                }
            } finally {
                // The cursor is still null if the query itself threw; otherwise it is closed after
                // a successful read or a failed one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached when the flag is off for this app.
        return new ArrayList();
    }
}
