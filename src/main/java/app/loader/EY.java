// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class EY {
    public static int Vh() {
        return 0;
    }
}
