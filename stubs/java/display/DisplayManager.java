// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package display;

import android.app.Application;

import fiam.FiamHolder;
import fiam.InsetHandler;

public class DisplayManager {
    public FiamHolder holder;
    public InsetHandler animator;
    public Application application;
}
