// A stand-in for the string-hiding runtime's keyed transforms: it decodes nothing. Each transform
// hands back a copy of what it is given (the key the callers pass, 'd' or 'e', is not used), so the
// passcode hashes, keys and database passwords pass through as they are.
package bytes;

import java.util.Arrays;

public final class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] copy(byte[] bytes, int key) {
        return bytes == null ? null : Arrays.copyOf(bytes, bytes.length);
    }

    private static char[] copyChars(char[] chars) {
        return chars == null ? null : Arrays.copyOf(chars, chars.length);
    }

    public static byte[] padBytes(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static char[] padChars(char[] chars, int key) {
        return copyChars(chars);
    }

    public static byte[] stretchBytes(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static char[] stretchChars(char[] chars, int key) {
        return copyChars(chars);
    }

    public static byte[] truncateTo(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static byte[] deriveKey(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static byte[] transform(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static char[] transform(char[] chars, int key) {
        return copyChars(chars);
    }

    public static byte[] mask(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static char[] maskChars(char[] chars, int key) {
        return copyChars(chars);
    }

    public static byte[] encodeBytes(byte[] bytes, int key) {
        return copy(bytes, key);
    }

    public static char[] encodeChars(char[] chars, int key) {
        return copyChars(chars);
    }

    /** True when there are no bytes: null or of length 0. */
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /** The same as {@link #isEmpty(byte[])}. */
    public static boolean isNullOrEmpty(byte[] bytes) {
        return isEmpty(bytes);
    }

    /** True when there is no key in the array: null, of length 0, or all zero (a cleared key). */
    public static boolean isBlank(byte[] bytes) {
        if (isEmpty(bytes)) {
            return true;
        }
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
