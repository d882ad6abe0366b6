// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class SingleKeyDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
