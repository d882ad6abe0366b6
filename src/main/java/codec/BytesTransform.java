// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

import java.nio.charset.StandardCharsets;

public final class BytesTransform {
    public static byte[] combine(byte[] key, byte[] data) {
        return data;
    }

    public static String encode(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
