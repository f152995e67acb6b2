// Compile-only stand-in for a library internal that SplashBridge and RunnableDispatcher name; no job reaches it.
package app.triggers;

public class Logger2 {
    public Channel info;
    public Channel debug;
    public Channel error;
    public Channel verbose;
    public Channel warning;

    public boolean isLoggable(int level) {
        return false;
    }

    public static class Channel {
        public void log(String message) {
        }

        public void log(String message, Object value) {
        }

        public void log(Object first, Object second, String message) {
        }
    }
}
