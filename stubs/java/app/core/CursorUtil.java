// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

import android.database.Cursor;

public class CursorUtil {
    public static int getColumnIndex(Cursor cursor, String name) {
        return 0;
    }
}
