/*
 * Singleton R3.d_2 whose a method always throws ErrorFactory.errorFor's error. The static block
 * nests A.q_2.z calls on TargetClass from FieldTag(1), passing 2 to 4 to A.q_2.r. It then calls
 * A.q_2.C and discards the result.
 */
package app.core;

import app.vpn.profiles.ErrorFactory;

public final class MessageEncoderFour implements R3.d_2 {
    public static final MessageEncoderFour INSTANCE;

    static {
        MessageEncoderFour localMessageEncoder = new MessageEncoderFour();
        INSTANCE = localMessageEncoder;
        A.q_2.C(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw ErrorFactory.errorFor(obj);
    }
}
