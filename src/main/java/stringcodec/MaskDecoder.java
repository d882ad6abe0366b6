// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class MaskDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
