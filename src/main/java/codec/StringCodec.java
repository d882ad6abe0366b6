// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class StringCodec {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
