// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package androidx.lifecycle;

public class A_2 {
    public static Object k;
    public Object a;
    public Object f;

    public void j(Object value) {
    }
}
