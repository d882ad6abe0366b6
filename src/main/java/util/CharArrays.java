package util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Helpers for secrets held in char arrays, which (unlike strings) can be wiped after use.
 */
public final class CharArrays {

    private CharArrays() {
    }

    /**
     * @return true for null or no characters
     */
    public static boolean isEmpty(char[] chars) {
        return chars == null || chars.length == 0;
    }

    /**
     * UTF-8 bytes of the characters, without going through a String; null gives null.
     */
    public static byte[] convert(char[] chars) {
        if (chars == null) {
            return null;
        }
        ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] bytes = Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
        // The encoder's buffer holds the secret too.
        Arrays.fill(encoded.array(), (byte) 0);
        return bytes;
    }

    /**
     * Overwrites every character with zero; null is left alone.
     */
    public static void wipe(char[] chars) {
        if (chars != null) {
            Arrays.fill(chars, '\0');
        }
    }
}
