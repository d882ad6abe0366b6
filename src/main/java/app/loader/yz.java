// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class yz {
    public static int Vh() {
        return 0;
    }
}
