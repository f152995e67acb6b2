// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

public class FiamLog {
    public static void debug(String message) {
    }

    public static void debugValues(String message, int first, int second) {
    }
}
