// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class RuntimeSeeds {
    public static final short[] TABLE = { 0 };

    public static int current() {
        return 0;
    }

    public static int get() {
        return 0;
    }

    public static int getHash() {
        return 0;
    }

    public static int getSalt() {
        return 0;
    }

    public static int getSeed() {
        return 0;
    }

    public static int getValue() {
        return 0;
    }

    public static int hash() {
        return 0;
    }

    public static int key() {
        return 0;
    }

    public static int nextApplication() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
