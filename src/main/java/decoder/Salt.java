// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class Salt {
    public static int value() {
        return 0;
    }
}
