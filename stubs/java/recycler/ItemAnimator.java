// Compile-only stand-in for a library internal that SplashBridge and RunnableDispatcher name; no job reaches it.
package recycler;

public class ItemAnimator {
}
