// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class ContentDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
