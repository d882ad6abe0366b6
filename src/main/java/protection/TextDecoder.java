// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class TextDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
