// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcodewifi;

public class WiFi {
    public WiFi(String ssid, String password, int encryptionType) {
    }
}
