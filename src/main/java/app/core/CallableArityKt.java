/*
 * Returns a call signature's arity, counted as the size of its parameter list, after rejecting a
 * null signature.
 */
package app.core;

import app.reflect.CallSignature;
import app.runtime.KotlinIntrinsics;

public abstract class CallableArityKt {
    public static final int getArity(CallSignature signature) {
        KotlinIntrinsics.checkParameterNotNull("<this>", signature);
        return signature.parameters().size();
    }
}
