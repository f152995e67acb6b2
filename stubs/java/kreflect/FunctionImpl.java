// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

import kdescriptors.FunctionDescriptor;

public class FunctionImpl {
    public FunctionImpl(DeclarationContainer container, FunctionDescriptor descriptor) {
    }
}
