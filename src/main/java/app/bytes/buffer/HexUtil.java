/*
 * Converts one hex character to its value, and binary-searches an ascending int table for the slot
 * that covers a position; the two helpers and HEX_DIGITS share no state.
 */
package app.bytes.buffer;

import b8.s_2;

import r6.i_2;

public abstract class HexUtil {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final int hexDigitValue(char c) {
        boolean isDigit;
        boolean isLowerHex;
        // ':' is the code just past '9' and 'g' just past 'f', so each range test is half-open.
        if ('0' > c || c >= ':') {
            isDigit = false;
        } else {
            isDigit = true;
        }
        if (isDigit) {
            return c - '0';
        }
        if ('a' > c || c >= 'g') {
            isLowerHex = false;
        } else {
            isLowerHex = true;
        }
        if (isLowerHex) {
            // '\n' is 10, so 'c' (99) gives 99 + 10 - 97 = 12; the uppercase branch does the same
            // from 65.
            return (c + '\n') - 97;
        }
        if ('A' <= c && c < 'G') {
            return (c + '\n') - 65;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    public static final int segmentForOffset(s_2 byteString, int pos) {
        i_2.f("<this>", byteString);
        // Searches the first Y.length entries of Z, which must ascend, for pos + 1. Example: with
        // entries 3 and 7, pos 4 searches 5, misses and returns 1; pos 6 finds 7 and also returns
        // 1.
        int searchValue = pos + 1;
        int length = byteString.Y.length;
        int[] directory = byteString.Z;
        i_2.f("<this>", directory);
        int low = 0;
        int high = length - 1;
        while (true) {
            int index;
            if (low <= high) {
                index = (low + high) >>> 1;
                int value = directory[index];
                if (value < searchValue) {
                    low = index + 1;
                    continue;
                }
                if (value > searchValue) {
                    high = index - 1;
                    continue;
                }
            } else {
                index = -low - 1;
            }
            // A miss yields the insertion point
            return index < 0 ? ~index : index;
        }
    }
}
