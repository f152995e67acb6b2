// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcode;

public class Email {
    public Email(String address, String subject, int type, String body) {
    }
}
