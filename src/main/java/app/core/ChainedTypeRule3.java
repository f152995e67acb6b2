/*
 * Singleton callback whose class loading completes a two-link ChainBuilder chain and whose accept
 * always throws the error ErrorFactory makes from its first argument.
 */
package app.core;

import app.callbacks.ConsumerCallback;
import app.helpers.ChainBuilder;
import app.vpn.profiles.ErrorFactory;

public final class ChainedTypeRule3 implements ConsumerCallback {
    public static final ChainedTypeRule3 INSTANCE = new ChainedTypeRule3();

    static {
        Class<PropertyKey> firstType = PropertyKey.class;
        // Two PropertyKey links around PropertyValue(1); only the inner one is tagged, with 2.
        ChainBuilder.complete(ChainBuilder.link(PropertyKey.class,
                ChainBuilder.tag(ChainBuilder.link(firstType, new PropertyValue(1)), 2)));
    }

    @Override // app.callbacks.ConsumerCallback
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
