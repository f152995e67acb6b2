/*
 * Singleton R3.d_2 that writes a LogEvent's format field to the given R3.e context. It writes
 * under a descriptor named "format", whose extra data is built from FieldTag(1) for TargetClass.
 */
package app.core;

import java.io.IOException;
import java.util.HashMap;

public final class FormatEncoder implements R3.d_2 {
    public static final FormatEncoder INSTANCE;
    public static final R3.c_2 FORMAT_DESCRIPTOR;

    static {
        FormatEncoder localFormat = new FormatEncoder();
        INSTANCE = localFormat;
        HashMap mapInstance = A.q_2.z(TargetClass.class, new FieldTag(1));
        FORMAT_DESCRIPTOR = new R3.c_2("format", h2.a_2.d(mapInstance));
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        // Both arguments are cast unchecked, so anything other than a LogEvent and an R3.e throws
        // ClassCastException.
        LogEvent logEvent = (LogEvent) obj;
        R3.e context = (R3.e) obj2;
        EventFormat format = logEvent.format;
        R3.c_2 descriptor = FORMAT_DESCRIPTOR;
        context.e(descriptor, format);
    }
}
