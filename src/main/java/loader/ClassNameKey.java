// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ClassNameKey {
    public static int seed() {
        return 0;
    }
}
