// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

/**
 * Every method returns its encoded argument as it is; the key arguments are never read.
 */
public final class NameDecoder {
    public static String decodeName(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * Unlike decodeName and decodePair, takes one key.
     */
    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeValue(String encoded, short key) {
        return encoded;
    }
}
