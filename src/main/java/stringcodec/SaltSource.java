// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class SaltSource {
    public static int nextInt() {
        return 0;
    }
}
