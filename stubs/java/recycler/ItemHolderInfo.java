// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package recycler;

public class ItemHolderInfo {
    public int left;
    public int top;
}
