// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class NameDecoder2 {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
