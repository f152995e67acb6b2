// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.lifecycle;

public class U_2 {
}
