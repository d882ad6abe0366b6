// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class MaskProvider {
    public static int value() {
        return 0;
    }
}
