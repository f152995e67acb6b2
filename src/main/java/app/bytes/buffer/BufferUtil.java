/*
 * Holds static helpers over a chain of byte segments: a table of the sixteen lowercase hex digit
 * bytes, a routine that ends a line at a given index, and a trie matcher. select starts at the
 * head segment and follows each segment's f link until it comes back to head. Along the way it
 * steers through the int array V of options and returns the index of the deepest option recorded
 * on the matched path. The two methods share no state, and hexBytes is built only once, when the
 * class loads.
 */
package app.bytes.buffer;

import b8.e;
import b8.n_2;
import b8.q_2;

import java.nio.charset.Charset;

import r6.i_2;

public abstract class BufferUtil {
    /**
     * Built once in the static block from the digit string, encoded with the charset I7.a_2.a.
     */
    public static final byte[] hexBytes;
    static {
        Charset charset = I7.a_2.a;
        byte[] bytes = "0123456789abcdef".getBytes(charset);
        i_2.e("this as java.lang.String).getBytes(charset)", bytes);
        hexBytes = bytes;
    }

    public static final String readUtf8Line(e buffer, long newline) {
        String str;
        i_2.f("<this>", buffer);
        // newline is the index of the terminating byte; at 0 there is no byte before it to check,
        // so the plain branch runs.
        if (newline > 0) {
            long crIndex = newline - 1;
            // A "\r\n" line ending drops both bytes
            if (buffer.r(crIndex) == 13) {
                // Example: newline 3 with byte 2 equal to 13 passes 2 to F and then 2 to H, so
                // neither terminator byte ends up in the line.
                str = buffer.F(crIndex, I7.a_2.a);
                buffer.H(2L);
                return str;
            }
        }
        // Otherwise only the newline byte itself is counted past, with 1 passed to H.
        str = buffer.F(newline, I7.a_2.a);
        buffer.H(1L);
        return str;
    }

    /**
     * Returns an option index on a full match. When the bytes stop matching or run out, it returns
     * the last prefix index recorded, or -1 if none was. It returns -2 when selectTruncated is set
     * and the data ends before the trie does.
     */
    public static final int select(e buffer, n_2 options, boolean selectTruncated) {
        i_2.f("<this>", buffer);
        i_2.f("options", options);
        q_2 head = buffer.U;
        if (head == null) {
            // No head segment means no data: -2 reports truncation when that is requested, and -1
            // means no match.
            return (selectTruncated ? -2 : -1);
        }
        byte[] data = head.a;
        int pos = head.b;
        int limit = head.c;
        q_2 segment = head;
        int prefixIndex = -1;
        int triePos = 0;
        navigateTrie:
        while (true) {
            // Each node starts with two ints: scanOrSelect, then a prefix index that is -1 when no
            // option ends at this node.
            int prefixPos = triePos + 1;
            int[] trie = options.V;
            int scanOrSelect = trie[triePos];
            triePos += 2;
            int possiblePrefixIndex = trie[prefixPos];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // segment becomes null once the data wraps back to head, so the node just reached
            // still records its prefix before the loop stops.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: each byte must match the trie in order
                int trieLimit = scanOrSelect * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int b = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete;
                    if (nextTriePos == trieLimit) {
                        scanComplete = true;
                    } else {
                        scanComplete = false;
                    }
                    // At the end of a segment the read moves on to the next one; arriving back at
                    // head means the data is used up.
                    if (nextPos == limit) {
                        i_2.c(segment);
                        segment = segment.f;
                        i_2.c(segment);
                        nextPos = segment.b;
                        limit = segment.c;
                        data = segment.a;
                        if (segment == head) {
                            if (!scanComplete) {
                                // The data ended partway through a scan, so the result depends on
                                // selectTruncated.
                                break navigateTrie;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: look the byte up among the choices
                nextPos = pos + 1;
                int b = data[pos] & 0xff;
                // A positive count n lists n candidate bytes followed by n next steps, so the step
                // for candidate i sits n ints later. Example: n 2, bytes 97 and 98, steps 0 and
                // -10: byte 98 yields -10 and the walk jumps to node 10.
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (b == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.f;
                            i_2.c(segment);
                            nextPos = segment.b;
                            limit = segment.c;
                            data = segment.a;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is a final option index; a negative one is the negated trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
