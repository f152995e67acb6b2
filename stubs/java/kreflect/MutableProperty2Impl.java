// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

import kdescriptorsimpl.PropertyDescriptor;

public class MutableProperty2Impl {
    public MutableProperty2Impl(DeclarationContainer container, PropertyDescriptor descriptor) {
    }
}
