/*
 * Returns the cursor workDatabase.m gives for a query, and, when asked, replaces a windowed cursor
 * whose window holds only part of its rows with a full in-memory copy, closing the original.
 */
package app.core;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.work.impl.WorkDatabase;
import app.db.WorkQuery;
import runtime.KotlinIntrinsics;
import app.vpn.profiles.CursorCloser;

public abstract class WorkCursors {
    public static final Cursor copyCursor(WorkDatabase workDatabase, WorkQuery query, boolean maybeCopy) {
        KotlinIntrinsics.checkParameterNotNull("db", workDatabase);
        Cursor cursor = workDatabase.m(query, null);
        if (maybeCopy) {
            if (cursor instanceof AbstractWindowedCursor) {
                AbstractWindowedCursor windowedCursor = (AbstractWindowedCursor) cursor;
                int count = windowedCursor.getCount();
                // Without a window, numRows equals count and nothing is copied; e.g. count 500
                // with a 200-row window copies, a 500-row window does not.
                int numRows = windowedCursor.hasWindow() ? windowedCursor.getWindow().getNumRows() : count;
                // the window does not hold every row, so copy all rows into memory
                if (numRows < count) {
                    KotlinIntrinsics.checkParameterNotNull("c", cursor);
                    MatrixCursor matrixCursor;
                    try {
                        // The copy keeps the column names and is sized to the row count;
                        // moveToNext walks every remaining row of the source.
                        matrixCursor = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
                        while (cursor.moveToNext()) {
                            Object[] row = new Object[cursor.getColumnCount()];
                            int columnCount = cursor.getColumnCount();
                            for (int i = 0; i < columnCount; i++) {
                                int type = cursor.getType(i);
                                // Each value keeps its storage type: integers as Long, floats as
                                // Double, strings, blobs as byte arrays, and nulls as null.
                                if (type == Cursor.FIELD_TYPE_NULL) {
                                    row[i] = null;
                                } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                                    row[i] = Long.valueOf(cursor.getLong(i));
                                } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                                    row[i] = Double.valueOf(cursor.getDouble(i));
                                } else if (type == Cursor.FIELD_TYPE_STRING) {
                                    row[i] = cursor.getString(i);
                                } else if (type == Cursor.FIELD_TYPE_BLOB) {
                                    row[i] = cursor.getBlob(i);
                                } else {
                                    // Any other type code aborts the copy with
                                    // IllegalStateException, which the catch below rethrows.
                                    throw new IllegalStateException();
                                }
                            }
                            matrixCursor.addRow(row);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CursorCloser.close(cursor, th);
                        }
                    }
                    // After a full copy only the in-memory cursor is returned; the source is
                    // closed here.
                    CursorCloser.close(cursor, null);
                    return matrixCursor;
                }
            }
        }
        // Otherwise the original cursor is returned open, for the caller to close.
        return cursor;
    }
}
