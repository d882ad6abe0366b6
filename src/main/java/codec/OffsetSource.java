// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class OffsetSource {
    public static int getSeed() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
