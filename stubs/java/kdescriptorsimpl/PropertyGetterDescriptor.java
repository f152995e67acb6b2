// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kdescriptorsimpl;

import kdescriptors.FunctionDescriptor;

public class PropertyGetterDescriptor implements FunctionDescriptor {
}
