// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

import kdescriptorsimpl.PropertyDescriptor;

public class Property1Impl {
    public Property1Impl(DeclarationContainer container, PropertyDescriptor descriptor) {
    }
}
