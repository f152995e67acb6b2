// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package pooling;

public class PooledItem {
}
