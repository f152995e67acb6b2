// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class CalendarEventData {
    public DateTimeData start;
    public DateTimeData end;
    public String summary;
    public String description;
    public String location;
    public String organizer;
    public String status;
}
