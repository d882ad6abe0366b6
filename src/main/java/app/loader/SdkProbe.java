// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class SdkProbe {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMasked(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeMixed(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeSingle(String encoded, short key) {
        return encoded;
    }

    public static String decodeTypeName(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKey(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }

    public static String decodeWithSeed(String encoded, short key) {
        return encoded;
    }

    public static String getServiceClause(String encoded, short key) {
        return encoded;
    }

    public static int probe() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
