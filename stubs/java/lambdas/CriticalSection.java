// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package lambdas;

public final class CriticalSection {
    public CriticalSection(int mode, Object owner) {
    }
}
