// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package display;

import android.app.Activity;

import shared.FiamDisplay;

public class DisplayTask {
    public DisplayManager manager;
    public FiamDisplay display;
    public Activity activity;
}
