// Compile-only stand-in for a library internal that NavigationClickListener names; no job reaches it.
package io.github.g00fy2.quickie;

public class QROverlayView {
    public static int o0;
}
