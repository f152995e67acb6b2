// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core2;

public class DetailRecord {
    public DetailRecord(Object a, Object b, Object c, Object d, Object e, Object f, Object g, int kind) {
    }
}
