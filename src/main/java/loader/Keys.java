// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class Keys {
    public static final short[] TABLE = { 0 };

    public static String decodeClause(String encoded, short key) {
        return encoded;
    }

    public static String decodeName(String encoded, short key) {
        return encoded;
    }
}
