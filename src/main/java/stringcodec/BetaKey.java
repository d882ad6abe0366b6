// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class BetaKey {
    public static int value() {
        return 0;
    }
}
