// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class OffsetSource {
    public static int value() {
        return 0;
    }
}
