// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class ClassNames {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeTable(String encoded, short key, short key2) {
        return encoded;
    }
}
