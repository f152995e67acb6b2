/*
 * Formats a template by substituting each %s with the next argument's string form, without failing
 * on a null or throwing argument.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    public static String lenientFormat(String template, Object... args) {
        // Converts every argument to a string in place, so the caller's array is overwritten; a
        // null becomes "null".
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String identity = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    String message = "Exception during lenientFormat for ".concat(identity);
                    logger.logp(level, "com.google.common.base.Strings", "lenientToString", message, e);
                    arg = "<" + identity + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = arg;
        }
        // Pre-sizes the buffer at the template length plus 16 characters per argument; it still
        // grows if needed.
        StringBuilder sb = new StringBuilder((args.length * 16) + template.length());
        int start = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int placeholder = template.indexOf("%s", start);
            // Stops at the first missing placeholder; extra %s markers beyond the arguments stay
            // literal, e.g. ("%s %s", "a") gives "a %s".
            if (placeholder == -1) {
                break;
            }
            sb.append(template, start, placeholder);
            sb.append(args[argIndex]);
            argIndex++;
            start = placeholder + 2;
        }
        sb.append(template, start, template.length());
        // arguments without a placeholder are appended in square brackets
        if (argIndex < args.length) {
            // Example: ("x=%s", 1, 2) gives "x=1 [2]".
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int rest = argIndex + 1; rest < args.length; rest++) {
                sb.append(", ");
                sb.append(args[rest]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
