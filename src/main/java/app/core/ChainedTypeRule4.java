/*
 * Singleton callback: loading the class completes a three-link ChainBuilder chain, and accept
 * always throws the error ErrorFactory makes from its first argument.
 */
package app.core;

import app.callbacks.ConsumerCallback;
import app.helpers.ChainBuilder;
import app.vpn.profiles.ErrorFactory;

public final class ChainedTypeRule4 implements ConsumerCallback {
    public static final ChainedTypeRule4 INSTANCE = new ChainedTypeRule4();

    static {
        Class<PropertyKey> firstType = PropertyKey.class;
        Class<PropertyKey> secondType = PropertyKey.class;
        // Three PropertyKey links wrap PropertyValue(1), innermost first; tags 2 and 3 wrap the
        // inner two, and the outermost stays untagged.
        ChainBuilder.complete(ChainBuilder.link(PropertyKey.class,
                ChainBuilder.tag(ChainBuilder.link(secondType,
                ChainBuilder.tag(ChainBuilder.link(firstType, new PropertyValue(1)), 2)), 3)));
    }

    @Override // app.callbacks.ConsumerCallback
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
