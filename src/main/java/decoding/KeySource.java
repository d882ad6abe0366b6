// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class KeySource {
    public static int key() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
