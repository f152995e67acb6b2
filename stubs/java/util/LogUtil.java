// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package util;

public class LogUtil {
    public static void error(String tag, String message, Throwable throwable) {
    }
}
