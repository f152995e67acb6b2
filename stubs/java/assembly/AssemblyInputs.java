// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package assembly;

public class AssemblyInputs {
    public Object primary;
    public Object secondary;
}
