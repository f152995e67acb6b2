// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class EmailData {
    public String address;
    public String subject;
    public int type;
    public String body;
}
