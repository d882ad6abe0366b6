// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringDecoder2 {
    public static final short[] KEY = { 0 };
    public static final short[] KEYS = { 0 };
    public static final short[] KEY_TABLE = { 0 };
    public static final short[] MASK = { 0 };
    public static final short[] MASKS = { 0 };
    public static final short[] OFFSETS = { 0 };
    public static final short[] TABLE = { 0 };
    public static final short[] XOR_TABLE = { 0 };
    public static final short[] keyTable = { 0 };
    public static final short[] keys = { 0 };
    public static final short[] table = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeAlt(String encoded, short key) {
        return encoded;
    }

    public static String decodeAlternate(String encoded, short key) {
        return encoded;
    }

    public static String decodeClassName(String encoded, short key) {
        return encoded;
    }

    public static String decodeIndexed(String encoded, short key) {
        return encoded;
    }

    public static String decodeInline(String encoded, short key) {
        return encoded;
    }

    public static String decodeKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key) {
        return encoded;
    }

    public static String decodeMirrored(String encoded, short key) {
        return encoded;
    }

    public static String decodeShifted(String encoded, short key) {
        return encoded;
    }

    public static String decodeSimple(String encoded, short key) {
        return encoded;
    }

    public static String decodeString(String encoded, short key) {
        return encoded;
    }

    public static String decodeText(String encoded, short key) {
        return encoded;
    }

    public static String decodeTypeName(String encoded, short key) {
        return encoded;
    }

    public static String decodeValue(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithDoubling(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithDoubling(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithMask(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithOffset(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithShift(String encoded, short key) {
        return encoded;
    }

    public static String decodeWithTriple(String encoded, short key) {
        return encoded;
    }

    public static String decodeXor(String encoded, short key) {
        return encoded;
    }

    public static String decrypt(String encoded, short key) {
        return encoded;
    }

    public static String decryptValue(String encoded, short key) {
        return encoded;
    }

    public static int key() {
        return 0;
    }

    public static String procStr(String encoded, short key) {
        return encoded;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }

    public static String unscramble(String encoded, short key) {
        return encoded;
    }
}
