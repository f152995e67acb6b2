// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.core;

public class PersonNameData {
    public String formattedName;
    public String pronunciation;
    public String prefix;
    public String first;
    public String middle;
    public String last;
    public String suffix;
}
