// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class StringLoader {
    public static void prepare() {}
}
