// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class KeyedDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
