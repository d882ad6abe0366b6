/*
 * Converts char arrays to and from bytes with java.nio charset encoders, using ISO-8859-1 both
 * ways and UTF-8 for encoding only. It also checks whether a char array holds nothing but zero
 * characters.
 */
package app.util2;

import annotation2.Nullable;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class CharsetUtils {
    /**
     * Each byte decodes to exactly one char, so the result is as long as the input.
     */
    public static char[] fromLatin1Chars(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        CharBuffer decoded = Charset.forName("ISO-8859-1")
                .decode(buffer);
        char[] result = new char[decoded.limit()];
        decoded.get(result);
        return result;
    }


    /**
     * Chars outside ISO-8859-1 come out as the charset's replacement byte, because Charset.encode
     * replaces unmappable input instead of failing.
     */
    public static byte[] toLatin1Bytes(char[] string) {
        CharBuffer encoded = CharBuffer.wrap(string);
        ByteBuffer buffer = Charset.forName("ISO-8859-1")
                .encode(encoded);
        byte[] result = new byte[buffer.limit()];
        buffer.get(result);
        return result;
    }

    /**
     * Returns true for null, for an empty array and for an array whose chars are all '\0'.
     */
    public static boolean isAllNull(char[] chars) {
        if (chars != null) {
            for(int index = 0; index < chars.length; ++index) {
                if (chars[index] != 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public static @Nullable
    byte[] toUtf8Bytes(char[] ch) {
        if (ch == null) {
            return null;
        } else {
            CharBuffer encoded = CharBuffer.wrap(ch);
            ByteBuffer buffer = Charset.forName("UTF-8")
                    .encode(encoded);
            // The encoder's backing array can be longer than the encoded data, so only the first
            // limit bytes are copied.
            var bytesCopy = Arrays.copyOf(buffer.array(), buffer.limit());
            return bytesCopy;

        }
    }
}
