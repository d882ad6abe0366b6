// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class NameDecoder {
    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }
}
