// A stand-in for the string-hiding runtime: it decodes nothing.
package guard;

public final class NonceSource {
    public static int value() {
        return 0;
    }
}
