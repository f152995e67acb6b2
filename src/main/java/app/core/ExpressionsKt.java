/*
 * Scans the string once, tracking parenthesis depth, to prove its first character opens a group
 * that closes only at the last character, then compares the trimmed inside.
 */
package app.core;

import runtime.KotlinIntrinsics;
import kotlin.text.StringsKt;

public abstract class ExpressionsKt {
    // true when current equals expected, also once a single pair of enclosing parentheses is removed
    public static boolean matchesParenthesized(String current, String expected) {
        int i = 0;
        KotlinIntrinsics.checkParameterNotNull("current", current);
        if (current.equals(expected)) {
            return true;
        }
        if (current.length() == 0) {
            return false;
        }
        int position = 0;
        int depth = 0;
        while (i < current.length()) {
            char c = current.charAt(i);
            if (position == 0 && c != '(') {
                return false;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                // A group closing early rejects the string: "(a)+(b)" reaches depth 0 at index 2,
                // not at the last index 6.
                if (depth == 0 && position != current.length() - 1) {
                    return false;
                }
            }
            i++;
            position++;
        }
        if (depth != 0) {
            return false;
        }
        // Example: "( x+1 )" against "x+1" gives inner " x+1 ", trimmed to "x+1", so true; "((a))"
        // against "a" compares "(a)" and fails, since only one layer is removed.
        String inner = current.substring(1, current.length() - 1);
        KotlinIntrinsics.checkExpressionNotNull("this as java.lang.String\u2026ing(startIndex, endIndex)", inner);
        return KotlinIntrinsics.areEqual(StringsKt.trim(inner).toString(), expected);
    }
}
