// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class TypeNameKey {
    public static int seed() {
        return 0;
    }
}
