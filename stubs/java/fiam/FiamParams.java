// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

public class FiamParams {
    public Integer width;
    public Integer height;
    public Integer flags;
    public Integer gravity;
    public boolean animate;
}
