/*
 * Encodes a run of code points as compact byte differences into an ICU ByteArrayWrapper.
 * compressRange walks the code points, derives a base from each previous one, and hands the signed
 * difference to encodeCompressed. That method writes one to four bytes whose digits are base-253
 * values offset by MIN_BYTE. divideAndRemainder supplies floor quotients for the negative cases,
 * and ensureCapacity grows the buffer before each batch.
 */
package collation;

import com.ibm.icu.util.ByteArrayWrapper;

public class CollationBytes {
    public static final int MIN_BYTE = 3;
    public static final int MAX_BYTE = 0xff;
    public static final int LEAD_BYTE_BASE = 129;
    /**
     * BYTE_RANGE is 253, the count of byte values from MIN_BYTE to MAX_BYTE, and the radix of
     * every digit encodeCompressed writes.
     */
    public static final int BYTE_RANGE = MAX_BYTE - MIN_BYTE + 1;

    public static final int MAX_PREFIX_BYTES = 4;
    public static final int SINGLE_BYTE_LIMIT = 80;
    public static final int TAIL_BASE = 42;
    public static final int MIN_TRAIL_BYTE = 3;
    public static final int MAX_SINGLE = 80;
    public static final int MIN_SINGLE = -MAX_SINGLE;
    public static final int MAX_TWO_BYTE = 10667;
    public static final int MIN_TWO_BYTE = -10668;
    public static final int MAX_THREE_BYTE = 192785;
    public static final int MIN_THREE_BYTE = -192786;

    public static final int TWO_BYTE_LEAD_BASE = TAIL_BASE + 168;  // constant D2
    public static final int THREE_BYTE_LEAD_BASE = TWO_BYTE_LEAD_BASE + 42;  // constant FC

    public static final int TWO_BYTE_LEAD_NEG_BASE = TWO_BYTE_LEAD_BASE - 161;  // constant 31
    public static final int THREE_BYTE_LEAD_NEG_BASE = THREE_BYTE_LEAD_BASE - 245;  // constant 07

    /**
     * Returns at once when at least length bytes are free past buffer.size; otherwise it asks for
     * size plus the larger of capacity and length. Example: a 20-byte array with size 10, length
     * 16 and capacity 8 gives a request for 26.
     */
    public static void ensureCapacity(ByteArrayWrapper buffer, int length, int capacity) {
        if (buffer.bytes.length - buffer.size >= length) {
            return;
        }
        final int newCapacity;
        if (capacity >= length) {
            newCapacity = capacity;
        } else {
            newCapacity = length;
        }
        buffer.ensureCapacity(buffer.size + newCapacity);
    }

    /**
     * Floor division; the quotient is in the upper 32 bits, the non-negative remainder in the lower 32 bits.
     */
    public static final long divideAndRemainder(int width, int divisor) {
        final int r = width % divisor;
        long q = width / divisor;
        // Java's % keeps the dividend's sign, so a negative remainder is raised by divisor and the
        // quotient lowered by one. Example: -81 and 253 give quotient -1 and remainder 172.
        if (r < 0) {
            q--;
            return q << 32 | (long) (r + divisor);
        } else {
            return q << 32 | (long) r;
        }
    }

    /**
     * Writes a signed difference as one to four bytes and returns the offset after them.
     */
    public static final int encodeCompressed(int value, byte[] array, int offset) {
        if (value >= MIN_SINGLE) {
            if (value <= MAX_SINGLE) {
                // Example: 0 becomes byte 129 and -14 becomes 115.
                array[offset] = (byte) (value + LEAD_BYTE_BASE);
                return offset + 1;
            } else if (value <= MAX_TWO_BYTE) {
                // Example: 81 gives lead 0 + 210 = 210 and trail 81 % 253 + 3 = 84.
                array[offset] = (byte) (value / BYTE_RANGE + TWO_BYTE_LEAD_BASE);
                array[offset + 1] = (byte) (value % BYTE_RANGE + MIN_BYTE);
                return offset + 2;
            } else {
                if (value <= MAX_THREE_BYTE) {
                    array[offset + 2] = (byte) (value % BYTE_RANGE + MIN_BYTE);
                    final int q = value / BYTE_RANGE;
                    array[offset + 1] = (byte) (q % BYTE_RANGE + MIN_BYTE);
                    array[offset] = (byte) (q / BYTE_RANGE + THREE_BYTE_LEAD_BASE);
                    return offset + 3;
                } else {
                    // Digits are written lowest first at offset + 3 and upward, so the caller
                    // needs four free bytes at offset.
                    array[offset + 3] = (byte) (value % BYTE_RANGE + MIN_BYTE);
                    final int q = value / BYTE_RANGE;
                    array[offset + 2] = (byte) (q % BYTE_RANGE + MIN_BYTE);
                    array[offset + 1] = (byte) (q / BYTE_RANGE % BYTE_RANGE + MIN_BYTE);
                    array[offset] = (byte) 0xff;
                    return offset + 4;
                }
            }
        } else {
            long q0 = divideAndRemainder(value, BYTE_RANGE);
            final int r0 = (int) q0;
            if (value >= MIN_TWO_BYTE) {
                // Example: -81 splits into quotient -1 and remainder 172, written as 48 and 175.
                array[offset] = (byte) ((int) (q0 >> 32) + TWO_BYTE_LEAD_NEG_BASE);
                array[offset + 1] = (byte) (r0 + MIN_BYTE);
                return offset + 2;
            } else if (value >= MIN_THREE_BYTE) {
                array[offset + 2] = (byte) (r0 + MIN_BYTE);
                q0 = divideAndRemainder((int) (q0 >> 32), BYTE_RANGE);
                array[offset + 1] = (byte) ((int) q0 + MIN_BYTE);
                array[offset] = (byte) ((int) (q0 >> 32) + THREE_BYTE_LEAD_NEG_BASE);
                return offset + 3;
            } else {
                array[offset + 3] = (byte) (r0 + MIN_BYTE);
                q0 = divideAndRemainder((int) (q0 >> 32), BYTE_RANGE);
                array[offset + 2] = (byte) ((int) q0 + MIN_BYTE);
                q0 = divideAndRemainder((int) (q0 >> 32), BYTE_RANGE);
                array[offset + 1] = (byte) ((int) q0 + MIN_BYTE);
                array[offset] = MIN_BYTE;
                return offset + 4;
            }
        }
    }

    /**
     * Writes each code point of prefix between start and limit as its compressed difference
     * to a base derived from the previous code point, and returns the last code point.
     * U+FFFE is written as the single byte 2.
     */
    public static int compressRange(int c, CharSequence prefix, int start, int limit, ByteArrayWrapper buffer) {
        while (start < limit) {
            // Asks for 16 free bytes, or twice the prefix length when that is larger, before each
            // batch.
            ensureCapacity(buffer, 16, prefix.length() * 2);
            final byte[] bytes = buffer.bytes;
            int capacity = bytes.length;
            int length = buffer.size;
            int lastSafe = capacity - MAX_PREFIX_BYTES;
            // Stopping at capacity - MAX_PREFIX_BYTES leaves room for the longest four-byte
            // encoding; at that point the outer loop stores size, grows the buffer and re-reads
            // bytes, since growth can replace the array.
            while (start < limit && length <= lastSafe) {
                int base;
                // The base comes from the previous code point, before c is replaced below. Outside
                // the CJK block it is c with its low seven bits cleared plus 80: after 'A' (0x41)
                // the base is 80, so 'B' (66) encodes -14 as byte 115.
                if (c < 0x4e00 || c >= 0xa000) {  // not CJK
                    base = (c & ~0x7f) + SINGLE_BYTE_LIMIT;
                } else {
                    base = 0x7654;
                }
                c = Character.codePointAt(prefix, start);
                start += Character.charCount(c);
                // Resetting c to 0 makes the next base 80.
                if (c == 0xfffe) {
                    bytes[length++] = 2;
                    c = 0;
                } else {
                    length = encodeCompressed(c - base, bytes, length);
                }
            }
            buffer.size = length;
        }
        // Returns the last code point read, or the incoming c when start >= limit, so a caller can
        // continue the chain from it.
        return c;
    }
}
