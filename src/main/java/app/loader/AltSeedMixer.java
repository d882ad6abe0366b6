// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class AltSeedMixer {
    public static int nextInt() {
        return 0;
    }
}
