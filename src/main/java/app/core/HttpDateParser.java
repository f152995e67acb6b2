/*
 * Parses a date string into epoch milliseconds. findTokenEnd splits the text into runs of date
 * characters separated by delimiters. Each token is tried against the O7.j_2 patterns m, l, k and
 * j, which fill hour/minute/second, day, month and year, and each field is set only once.
 * Two-digit years are widened and every field is range-checked. A non-lenient GregorianCalendar in
 * zone P7.b_2.e then builds the result.
 */
package app.core;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;

public abstract class HttpDateParser {
    /**
     * Only the first string2EndPos characters are scanned. Any missing or out-of-range field
     * throws IllegalArgumentException.
     */
    public static long parseHttpDate(int string2EndPos, String string) {
        // Skips leading delimiters so tokenEnd points at the first date character.
        int tokenEnd = findTokenEnd(0, string2EndPos, string, false);
        Matcher matcher = O7.j_2.m.matcher(string);
        int year = -1;
        int day = -1;
        int hour = -1;
        int minute = -1;
        int second = -1;
        int month = -1;
        while (tokenEnd < string2EndPos) {
            // End of the current token: the first delimiter after it, or string2EndPos.
            int nextDelimiterIndex = findTokenEnd(tokenEnd + 1, string2EndPos, string, true);
            matcher.region(tokenEnd, nextDelimiterIndex);
            // A pattern is tried only while its field is still -1. A later token that would match
            // again falls through to the next pattern instead.
            if (hour == -1 && matcher.usePattern(O7.j_2.m).matches()) {
                String group = matcher.group(1);
                r6.i_2.e("matcher.group(1)", group);
                hour = Integer.parseInt(group);
                String group2 = matcher.group(2);
                r6.i_2.e("matcher.group(2)", group2);
                minute = Integer.parseInt(group2);
                String group3 = matcher.group(3);
                r6.i_2.e("matcher.group(3)", group3);
                second = Integer.parseInt(group3);
            } else if (day == -1 && matcher.usePattern(O7.j_2.l).matches()) {
                String group4 = matcher.group(1);
                r6.i_2.e("matcher.group(1)", group4);
                day = Integer.parseInt(group4);
            } else if (month == -1 && matcher.usePattern(O7.j_2.k).matches()) {
                String group5 = matcher.group(1);
                r6.i_2.e("matcher.group(1)", group5);
                Locale locale = Locale.US;
                r6.i_2.e("US", locale);
                String lowerCase = group5.toLowerCase(locale);
                r6.i_2.e("this as java.lang.String).toLowerCase(locale)", lowerCase);
                String pattern2 = O7.j_2.k.pattern();
                r6.i_2.e("MONTH_PATTERN.pattern()", pattern2);
                // The month number is I7.f_2.u's result for the lowercased name against the
                // pattern text, divided by 4 with integer division. For example, a result of 8
                // gives month 2, which becomes calendar month index 1 below.
                month = I7.f_2.u(pattern2, lowerCase, 0, false, 6) / 4;
            } else if (year == -1 && matcher.usePattern(O7.j_2.j).matches()) {
                String group6 = matcher.group(1);
                r6.i_2.e("matcher.group(1)", group6);
                year = Integer.parseInt(group6);
            }
            // Skips the delimiters after the token to reach the start of the next token.
            tokenEnd = findTokenEnd(nextDelimiterIndex + 1, string2EndPos, string, false);
        }
        // Years 70 to 99 become 1970 to 1999; for example, 94 becomes 1994.
        if (70 <= year && year < 100) {
            year += 1900;
        }
        int yearValue = year;
        // A widened year is now at least 1970, so only 0 to 69 reach this step, becoming 2000 to
        // 2069. For example, 25 becomes 2025.
        if (0 <= yearValue && yearValue < 70) {
            year += 2000;
        }

        // A year left at -1 because no year token was found also fails here, as does any year
        // below 1601.
        if (year >= 1601) {
            int monthValue = month;
            if (monthValue != -1) {
                if (1 <= day && day < 32) {
                    if (0 <= hour && hour < 24) {
                        if (0 <= minute && minute < 60) {
                            if (0 <= second && second < 60) {
                                GregorianCalendar gregorianCalendar =
                                        new GregorianCalendar(P7.b_2.e);
                                // Non-lenient mode makes getTimeInMillis throw on impossible
                                // dates, such as day 31 in a 30-day month, instead of rolling them
                                // over.
                                gregorianCalendar.setLenient(false);
                                // Field numbers are Calendar constants: 1 YEAR, 2 MONTH
                                // (zero-based, hence monthValue - 1), 5 DAY_OF_MONTH, 11
                                // HOUR_OF_DAY, 12 MINUTE, 13 SECOND and 14 MILLISECOND.
                                gregorianCalendar.set(1, year);
                                gregorianCalendar.set(2, monthValue - 1);
                                gregorianCalendar.set(5, day);
                                gregorianCalendar.set(11, hour);
                                gregorianCalendar.set(12, minute);
                                gregorianCalendar.set(13, second);
                                gregorianCalendar.set(14, 0);
                                return gregorianCalendar.getTimeInMillis();
                            } else {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } else {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } else {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Returns the first index in [start, end) holding a date character when invert is false, or a
     * delimiter when invert is true; if none is found it returns end. Date characters are digits,
     * ASCII letters, colon, control characters other than tab, and characters 127 and up.
     * Everything else, including space, tab and most punctuation, is a delimiter.
     */
    public static int findTokenEnd(int start, int end, String str, boolean invert) {
        int index = start;
        while (index < end) {
            char charAt = str.charAt(index);
            if (((charAt < ' ' && charAt != '\t') || charAt >= 127 || (charAt <= '9' && '0' <= charAt) || ((charAt <= 'z' && 'a' <= charAt) || ((charAt <= 'Z' && 'A' <= charAt) || charAt == ':'))) == (!invert)) {
                return index;
            }
            index = index + 1;
        }
        return end;
    }
}
