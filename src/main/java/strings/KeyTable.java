// A stand-in for the string-hiding runtime: it decodes nothing.
package strings;

public final class KeyTable {
    public static final short[] KEY = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
