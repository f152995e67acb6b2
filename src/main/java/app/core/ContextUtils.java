/*
 * Resolves the Application behind a Context and carries attribution tags along on API 30 and
 * above. findApplication starts from the compat application context and walks down ContextWrapper
 * base contexts until one is an Application. Each step re-applies the wrapper's tag to the base
 * context.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * To unwrap Context to Application.
 */
public abstract class ContextUtils {
    /**
     * On API 30 and above, a non-null context.getAttributionTag() is carried onto the application
     * context through createAttributionContext. Below 30, the plain application context is returned.
     */
    public static Context getApplicationContextCompat(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String attributionTag = context.getAttributionTag();
            if (attributionTag != null) {
                applicationContext = applicationContext.createAttributionContext(attributionTag);
            }
        }
        return applicationContext;
    }

    public static Application findApplication(Context context) {
        Context current = getApplicationContextCompat(context);
        // The loop stops at the first non-wrapper context, including null, and then returns null.
        // Callers must handle the case where no Application is found.
        while (current instanceof ContextWrapper) {
            if (current instanceof Application) {
                return (Application) current;
            }
            ContextWrapper contextWrapper = (ContextWrapper) current;
            current = contextWrapper.getBaseContext();
            // The tag is read from the wrapper just left, so its attribution moves onto the
            // unwrapped base context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String attributionTag = contextWrapper.getAttributionTag();
                if (attributionTag != null) {
                    current = current.createAttributionContext(attributionTag);
                }
            }
        }
        return null;
    }
}
