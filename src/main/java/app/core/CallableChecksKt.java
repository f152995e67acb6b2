/*
 * Throws IllegalArgumentException naming both counts when an argument array's length differs from
 * the signature's arity.
 */
package app.core;

import app.reflect.CallSignature;
import app.runtime.KotlinIntrinsics;
import app.text.Concat;

public abstract class CallableChecksKt {
    /**
     * A null args array fails before any count is read, and a null signature fails inside
     * getArity.
     */
    public static void checkArity(CallSignature signature, Object[] args) {
        KotlinIntrinsics.checkParameterNotNull("args", args);
        if (CallableArityKt.getArity(signature) != args.length) {
            throw new IllegalArgumentException(Concat.appendTail(new StringBuilder("Callable expects ").append(CallableArityKt.getArity(signature))
                    .append(" arguments, but "), args.length, " were provided."));
        }
    }
}
