// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class Random3 {
    public static int nextInt3() {
        return 0;
    }
}
