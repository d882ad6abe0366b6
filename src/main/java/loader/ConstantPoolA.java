// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ConstantPoolA {
    public static int nextInt() {
        return 0;
    }
}
