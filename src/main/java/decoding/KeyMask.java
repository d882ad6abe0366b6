// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class KeyMask {
    public static int get() {
        return 0;
    }
}
