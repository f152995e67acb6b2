// Compile-only stand-in for a library internal that MainTaskRunnable names; no job reaches it.
package sync;

public class GuardException extends RuntimeException {
}
