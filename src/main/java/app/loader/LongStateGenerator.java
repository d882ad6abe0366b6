// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class LongStateGenerator {
    public static int nextInt() {
        return 0;
    }
}
