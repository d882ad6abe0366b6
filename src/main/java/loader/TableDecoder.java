// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

/**
 * All four decode methods return encoded as given and use neither their key nor the arrays below.
 */
public final class TableDecoder {
    /**
     * These are public one-element arrays; any caller can overwrite the element, since final
     * guards only the reference.
     */
    public static final short[] KEYS = { 0 };
    public static final short[] table = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeName(String encoded, short key) {
        return encoded;
    }

    public static String decodeQualifiedName(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
    }
}
