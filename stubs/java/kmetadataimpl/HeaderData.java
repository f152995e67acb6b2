// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kmetadataimpl;

public class HeaderData {
    public int[] version;
    public String multifileClassName;
}
