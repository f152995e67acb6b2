// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package recycler;

import android.view.View;

public class ViewHolder {
    public View itemView;

    public void setIsRecyclable(boolean recyclable) {
    }

    public boolean isRemoved() {
        return false;
    }
}
