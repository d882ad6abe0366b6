// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class RuntimeGuard {
    public static void check() {}

    public static void verify() {}
}
