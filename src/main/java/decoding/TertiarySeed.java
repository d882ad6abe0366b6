// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class TertiarySeed {
    public static int value() {
        return 0;
    }
}
