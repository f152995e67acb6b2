// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

public class AnimationItem {
    public ItemHolder holder;
}
