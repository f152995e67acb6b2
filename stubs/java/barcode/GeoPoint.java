// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package barcode;

public class GeoPoint {
    public GeoPoint(double lat, double lng) {
    }
}
