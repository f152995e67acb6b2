// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

public class MutableOptionsBundle implements MutableConfig {
    public static MutableOptionsBundle create() {
        return null;
    }

    public Object retrieveOption(Object option) {
        return null;
    }

    public void insertOption(Object option, Object value) {
    }
}
