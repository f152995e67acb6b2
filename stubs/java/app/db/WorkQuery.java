// Compile-only stand-in for a library internal that WorkCursors and SplashBridge name; no job reaches it.
package app.db;

public interface WorkQuery {
}
