// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcode;

public class Address {
    public Address(int type, String[] addressLines) {
    }
}
