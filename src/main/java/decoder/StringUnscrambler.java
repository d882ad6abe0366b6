// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class StringUnscrambler {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
