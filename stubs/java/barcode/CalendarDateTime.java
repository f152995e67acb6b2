// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcode;

public class CalendarDateTime {
    public CalendarDateTime(int year, int month, int day, int hours, int minutes, int seconds, boolean isUtc) {
    }
}
