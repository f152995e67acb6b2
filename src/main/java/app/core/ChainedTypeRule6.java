/*
 * Singleton callback: class loading builds the deepest chain of these rules, six ChainBuilder
 * links, and completes it; accept always throws the error ErrorFactory makes from its first
 * argument.
 */
package app.core;

import app.callbacks.ConsumerCallback;
import app.helpers.ChainBuilder;
import app.vpn.profiles.ErrorFactory;

public final class ChainedTypeRule6 implements ConsumerCallback {
    public static final ChainedTypeRule6 INSTANCE = new ChainedTypeRule6();

    static {
        Class<PropertyKey> firstType = PropertyKey.class;
        Class<PropertyKey> secondType = PropertyKey.class;
        Class<PropertyKey> thirdType = PropertyKey.class;
        Class<PropertyKey> fourthType = PropertyKey.class;
        Class<PropertyKey> fifthType = PropertyKey.class;
        // All five locals hold PropertyKey.class, so the six links share one type; starting from
        // PropertyValue(1), tags 2 through 6 wrap the inner five links in turn, and the outermost
        // link stays untagged.
        ChainBuilder.complete(ChainBuilder.link(PropertyKey.class,
                ChainBuilder.tag(ChainBuilder.link(fifthType,
                ChainBuilder.tag(ChainBuilder.link(fourthType,
                ChainBuilder.tag(ChainBuilder.link(thirdType,
                ChainBuilder.tag(ChainBuilder.link(secondType,
                ChainBuilder.tag(ChainBuilder.link(firstType, new PropertyValue(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override // app.callbacks.ConsumerCallback
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
