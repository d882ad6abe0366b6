// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class SeedMixer {
    public static final short[] TABLE = { 0 };
    public static final short[] keys = { 0 };

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decode(String encoded, short key, short key2) {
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

    public static int mix() {
        return 0;
    }

    public static String mix(String encoded, short key) {
        return encoded;
    }

    public static int mixedSeed() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }

    public static int nextInt2() {
        return 0;
    }

    public static String scramble(String encoded, short key) {
        return encoded;
    }

    public static int seed() {
        return 0;
    }

    public static String shift(String encoded, short key) {
        return encoded;
    }

    public static int value() {
        return 0;
    }
}
