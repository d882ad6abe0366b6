// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class Random2 {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }

    public static int getSeed() {
        return 0;
    }

    public static int getValue() {
        return 0;
    }

    public static int key() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }

    public static int nextKey() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
