// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

import kdescriptorsimpl.PropertyDescriptor;

public class MutableProperty0Impl {
    public MutableProperty0Impl(DeclarationContainer container, PropertyDescriptor descriptor) {
    }
}
