// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package roomquery;

import app.db.WorkQuery;

public class RoomQuery implements WorkQuery {
    public static RoomQuery acquire(int argCount, String sql) {
        return null;
    }

    public void bindNull(int index) {
    }

    public void bindString(int index, String value) {
    }
}
