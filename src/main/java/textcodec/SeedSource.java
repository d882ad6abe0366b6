// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class SeedSource {
    public static int get() {
        return 0;
    }

    public static int nextInt() {
        return 0;
    }
}
