// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class AddressData {
    public int type;
    public String[] addressLines;
}
