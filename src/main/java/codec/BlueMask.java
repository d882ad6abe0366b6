// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class BlueMask {
    public static int get() {
        return 0;
    }
}
