package util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Conversions of secrets between characters and UTF-8 bytes without going through a String (as
 * {@link CharArrays#convert} does), so that the copies can be wiped.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * UTF-8 bytes of the characters; null gives null.
     */
    public static byte[] toBytes(char[] chars) {
        return CharArrays.convert(chars);
    }

    /**
     * The characters of UTF-8 bytes; null gives null.
     */
    public static char[] toChars(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        CharBuffer decoded = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes));
        char[] chars = Arrays.copyOfRange(decoded.array(), decoded.position(), decoded.limit());
        // The decoder's buffer holds the secret too.
        Arrays.fill(decoded.array(), '\0');
        return chars;
    }
}
