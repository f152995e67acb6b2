// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package assembly;

import app.splash.bridge.SecondaryInput;
import assemblyparts.PrimaryInput;

public class Assembly {
    public Assembly(PrimaryInput primary, SecondaryInput secondary) {
    }
}
