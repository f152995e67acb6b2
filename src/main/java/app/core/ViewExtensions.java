package app.core;

import android.view.View;

public abstract class ViewExtensions {
    // Stores the owner in the view's tag under key 2131296934.
    public static final void setViewTag(View view, androidx.savedstate.SavedStateRegistryOwner owner) {
        // setTag replaces any value already stored under this key on the view.
        runtime.KotlinIntrinsics.checkNotNullParameter("<this>", view);
        view.setTag(2131296934, owner);
    }
}
