// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

import kdescriptorsimpl.PropertyDescriptor;

public class Property0Impl {
    public Property0Impl(DeclarationContainer container, PropertyDescriptor descriptor) {
    }
}
