// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class TwisterRandom {
    public static int nextRandomInt() {
        return 0;
    }
}
