// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcode;

public class Phone {
    public Phone(String number, int type) {
    }
}
