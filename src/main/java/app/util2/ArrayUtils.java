package app.util2;

import java.util.Arrays;

/**
 * Null-safe helpers for the arrays that hold keys, passwords and selection arguments.
 */
public final class ArrayUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ArrayUtils() {
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(byte[] array) {
        return isEmpty(array);
    }

    public static boolean isNullOrEmpty(char[] array) {
        return isEmpty(array);
    }

    public static boolean isByteArrayEmpty(byte[] array) {
        return isEmpty(array);
    }

    public static boolean isCharArrayEmpty(char[] array) {
        return isEmpty(array);
    }

    /** True for null, an empty array, or one that holds only whitespace. */
    public static boolean isBlank(char[] array) {
        if (array == null) {
            return true;
        }
        for (char c : array) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    /** True for null, an empty array, or one that holds only whitespace bytes. */
    public static boolean isBlank(byte[] array) {
        if (array == null) {
            return true;
        }
        for (byte b : array) {
            if (!Character.isWhitespace((char) (b & 0xff))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the entry field held no credential characters (nothing, or only blanks), so that
     * what is delivered is the token prompt rather than a password.
     */
    public static boolean isToken(char[] entry) {
        return isBlank(entry);
    }

    /** The length of the array, 0 for null. */
    public static int length(byte[] array) {
        return array == null ? 0 : array.length;
    }

    public static int length(char[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * A stored password with the padding taken off: passwords are padded with NUL characters up
     * to a fixed length before they are stretched, and an older store kept that padding.
     */
    public static char[] process(char[] password) {
        if (password == null) {
            return null;
        }
        int end = password.length;
        while (end > 0 && password[end - 1] == '\u0000') {
            end--;
        }
        return end == password.length ? password : Arrays.copyOf(password, end);
    }

    /** The two arrays one after the other; a null array counts as empty. */
    public static <T> T[] concat(T[] first, T[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The bytes as lower-case hexadecimal, two digits each; null for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
