// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class PreLaunchHook {
    public static void run() {}
}
