/*
 * Singleton R3.d_2 whose a method always throws the error ErrorFactory.errorFor builds for the
 * object. The static block nests A.q_2.z calls on TargetClass, starting from FieldTag(1) and
 * passing 2 to 9 to A.q_2.r in turn, innermost first. It hands the chain to A.q_2.C and keeps
 * nothing.
 */
package app.core;

import app.vpn.profiles.ErrorFactory;

public final class MessageEncoderTwo implements R3.d_2 {
    public static final MessageEncoderTwo INSTANCE;

    static {
        MessageEncoderTwo localMessageEncoder = new MessageEncoderTwo();
        INSTANCE = localMessageEncoder;
        A.q_2.C(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class,
                A.q_2.r(A.q_2.z(TargetClass.class, new FieldTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        // Every call ends in an exception, so nothing is ever encoded through this instance.
        throw ErrorFactory.errorFor(obj);
    }
}
