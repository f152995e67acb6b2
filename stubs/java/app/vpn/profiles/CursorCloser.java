// Compile-only stand-in for a library internal that RunnableDispatcher and WorkCursors name; no job reaches it.
package app.vpn.profiles;

import android.database.Cursor;

public class CursorCloser {
    public static void close(Cursor cursor, Throwable cause) {
    }

    public static void closeFinally(Cursor cursor, Throwable cause) {
    }
}
