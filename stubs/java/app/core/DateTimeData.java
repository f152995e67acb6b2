// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class DateTimeData {
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;
    public boolean isUtc;
}
