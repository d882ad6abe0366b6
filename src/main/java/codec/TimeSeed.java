// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TimeSeed {
    public static int value() {
        return 0;
    }
}
