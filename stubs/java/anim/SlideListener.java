// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package anim;

import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.view.View;

public class SlideListener extends AnimatorListenerAdapter {
    public SlideListener(View view, Application application) {
    }
}
