// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class Workers {
    public static void restartWorkers() {}
}
