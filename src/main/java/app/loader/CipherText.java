// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CipherText {
    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }
}
