// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

/**
 * Holds static methods that each take a text and one or two short keys and return a String; every
 * one of them returns the text it was given, as it was, whatever the keys are. A caller gets back
 * exactly what it passed, null included. The class keeps no state, so the methods can be called in
 * any order and one call never affects another.
 */
public final class CertUtils {
    /**
     * With one key the result is the same: decode("abc", (short) 7) returns "abc".
     */
    public static String decode(String encoded, short key) {
        return encoded;
    }

    /**
     * The second key changes nothing either: decode("abc", (short) 7, (short) 9) also returns
     * "abc".
     */
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeBackward(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeForward(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeKey(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * The whole text comes back; no length limit is applied.
     */
    public static String decodeLimited(String encoded, short key) {
        return encoded;
    }

    public static String decodeMember(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeName(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeStepped(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeTag(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeText(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeTypeName(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * No character is repeated: the result has the same length as the input.
     */
    public static String decodeWithDoubling(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * No offset is applied; each character keeps its value.
     */
    public static String decodeWithOffset(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithShift(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * Like every other method here, both keys are ignored.
     */
    public static String unmask(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unmaskWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String unscramble(String encoded, short key, short key2) {
        return encoded;
    }

    /**
     * The input reference itself is returned; no new String is built.
     */
    public static String unscrambleWithKeys(String encoded, short key, short key2) {
        return encoded;
    }
}
