// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.camera.view;

import android.content.Context;
import android.view.View;

import camera.SurfaceRequest;
import previewimpl.ImplementationMode;
import previewimpl.PreviewViewImplementation;

import java.util.concurrent.atomic.AtomicReference;

public class PreviewView extends View {
    public Object e0_3;
    public PreviewViewImplementation V;
    public ImplementationMode U;
    public Object W;
    public Object b0;
    public AtomicReference c0;

    public PreviewView(Context context) {
        super(context);
    }

    public static boolean b(SurfaceRequest surfaceRequest, ImplementationMode mode) {
        return false;
    }
}
