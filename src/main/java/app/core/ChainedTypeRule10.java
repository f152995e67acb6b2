/*
 * Singleton callback: loading the class completes a one-link ChainBuilder chain of PropertyKey
 * around PropertyValue(1), and accept always throws the error ErrorFactory makes from its first
 * argument.
 */
package app.core;

import app.callbacks.ConsumerCallback;
import app.helpers.ChainBuilder;
import app.vpn.profiles.ErrorFactory;

public final class ChainedTypeRule10 implements ConsumerCallback {
    public static final ChainedTypeRule10 INSTANCE = new ChainedTypeRule10();

    static {
        ChainBuilder.complete(ChainBuilder.link(PropertyKey.class, new PropertyValue(1)));
    }

    @Override // app.callbacks.ConsumerCallback
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
