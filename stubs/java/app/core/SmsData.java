// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class SmsData {
    public String message;
    public String phoneNumber;
}
