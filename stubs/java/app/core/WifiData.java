// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class WifiData {
    public String ssid;
    public String password;
    public int encryptionType;
}
