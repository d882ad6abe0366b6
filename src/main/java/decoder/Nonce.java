// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class Nonce {
    public static int value() {
        return 0;
    }
}
