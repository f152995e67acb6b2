// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package drawable;

import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable {
    public void setRunning(boolean running) {
    }
}
