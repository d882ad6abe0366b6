// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class RuntimeGuard {
    public static void check() {}
}
