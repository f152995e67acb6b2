/*
 * Builds new B.c_2 objects from an existing one. Each result reuses the source's V and, unless it
 * is replaced, its W. The third argument comes from Q2.n_2.a with d6.e.NONE and a B6.I_2 that
 * captures the source together with the new data.
 */
package app.core;

public abstract class AnnotatedTypeUtils {
    public static final B.c_2 withAdditionalAnnotations(
            B.c_2 $this$withAdditionalAnnotations, I6.h additionalAnnotations) {
        r6.i_2.f("<this>", $this$withAdditionalAnnotations);
        r6.i_2.f("additionalAnnotations", additionalAnnotations);
        // An empty annotation collection returns the receiver itself, so no new object is built.
        if (!additionalAnnotations.isEmpty()) {
            return new B.c_2(
                    (T6.a_2) $this$withAdditionalAnnotations.V,
                    (T6.f_2) $this$withAdditionalAnnotations.W,
                    Q2.n_2.a(
                            d6.e.NONE,
                            new B6.I_2($this$withAdditionalAnnotations, 10, additionalAnnotations)));
        }
        return $this$withAdditionalAnnotations;
    }

    public static B.c_2 copyAnnotated(
            B.c_2 $this$copyAnnotated, H6.g_2 NewTypeParameterBounds, N6.n_2 NewExtraAnnotations, int i) {
        // Bit 2 of i forces NewExtraAnnotations to null, which keeps the source's W. For example,
        // i = 2 or 3 drops any value passed in, while i = 1 keeps it.
        if ((i & 2) != 0) {
            NewExtraAnnotations = null;
        }
        r6.i_2.f("<this>", $this$copyAnnotated);
        return new B.c_2(
                (T6.a_2) $this$copyAnnotated.V,
                NewExtraAnnotations != null
                        ? new T6.e(
                        $this$copyAnnotated, NewTypeParameterBounds, NewExtraAnnotations, 0)
                        : (T6.f_2) $this$copyAnnotated.W,
                Q2.n_2.a(
                        d6.e.NONE,
                        new B6.I_2($this$copyAnnotated, 9, NewTypeParameterBounds)));
    }
}
