// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

/**
 * The two static String methods return their text unchanged, and each int method returns its
 * argument. The factories create fresh instances and ignore the code they receive.
 */
public final class CharShifter {
    public static final short[] masks = { 0 };

    /**
     * Both String forms ignore the key and return the text as given.
     */
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static CharShifter forCodePoint(int code) {
        return new CharShifter();
    }

    public static CharShifter of(int code) {
        return new CharShifter();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }

    public int toChar(int code) {
        return code;
    }

    public int value(int code) {
        return code;
    }
}
