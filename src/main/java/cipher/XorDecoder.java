// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class XorDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
