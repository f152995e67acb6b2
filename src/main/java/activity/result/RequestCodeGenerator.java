/*
 * Kotlin zero-argument function that returns a random int from 65536 up to Integer.MAX_VALUE on
 * each call.
 */
package activity.result;

import kotlin.jvm.internal.Lambda;

public final class RequestCodeGenerator extends Lambda implements kotlin.jvm.functions.Function0 {

    public static final RequestCodeGenerator INSTANCE = new RequestCodeGenerator(0);


    @Override
    public final Object invoke() {

        // The largest draw, 2147418111, plus 65536 is exactly 2147483647, so the sum never
        // overflows.
        int randomValue = kotlin.random.Random.Default.nextInt(2147418112);

        return randomValue + 65536;

    }

    public RequestCodeGenerator(int arity) {
        super(arity);
    }
}
