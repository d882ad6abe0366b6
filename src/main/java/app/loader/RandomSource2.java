// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class RandomSource2 {
    public static int getIntValue2() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }
}
