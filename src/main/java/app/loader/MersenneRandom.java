// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class MersenneRandom {
    public static MersenneRandom forCodePoint(int code) {
        return new MersenneRandom();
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

    public static int nextValue() {
        return 0;
    }

    public static int seed() {
        return 0;
    }

    public static int value() {
        return 0;
    }

    public int fromOffset(int code) {
        return code;
    }

    public int toOffset(int code) {
        return code;
    }
}
