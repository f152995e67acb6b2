// Compile-only stand-in for a library internal that NavigationClickListener names; no job reaches it.
package A1;

public interface a_2 {
    Object invoke();
}
