// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ClassSeed {
    public static int get() {
        return 0;
    }
}
