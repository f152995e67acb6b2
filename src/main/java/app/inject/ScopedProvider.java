/*
 * Wraps a provider so its get result is made once and then cached, using double-checked locking
 * over volatile fields. wrap returns an existing wrapper unchanged, so wrapping twice adds no
 * extra layer. After the first get the delegate is set to null, and later calls return the cached
 * value without locking.
 */
package app.inject;

import c6.a_2;

public final class ScopedProvider implements a_2 {
    public static final Object UNINITIALIZED = new Object();

    public volatile a_2 delegate;
    public volatile Object instance;

    public static a_2 wrap(a_2 provider) {
        if (provider instanceof ScopedProvider)
            return provider;
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegate = provider;
        return scopedProvider;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    Object current = instance;
                    // A recursive get through the delegate may already have stored a value, and a
                    // different value here means a dependency cycle.
                    if (current != UNINITIALIZED && current != result)
                        throw new IllegalStateException(
                            "Scoped provider was invoked recursively returning "
                            + "different results: " + current + " & " + result
                            + ". This is likely due to a circular dependency.");
                    instance = result;
                    delegate = null;
                }
            }
        }
        return result;
    }
}
