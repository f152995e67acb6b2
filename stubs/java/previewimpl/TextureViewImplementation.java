// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package previewimpl;

import androidx.camera.view.PreviewView;

import java.util.concurrent.atomic.AtomicReference;

public class TextureViewImplementation extends PreviewViewImplementation {
    public boolean textureDetached;
    public AtomicReference frameCompleter;

    public TextureViewImplementation(PreviewView view, Object transform) {
    }
}
