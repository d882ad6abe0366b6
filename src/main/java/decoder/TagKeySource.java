// A stand-in for the string-hiding runtime: it decodes nothing.
package decoder;

public final class TagKeySource {
    public static int seed() {
        return 0;
    }
}
