// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package com.bumptech.glide;

public class i_2 {
    public Lifecycle W;

    public static class Lifecycle {
        public void c(i_2 listener) {
        }
    }
}
