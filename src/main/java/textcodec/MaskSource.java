// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class MaskSource {
    public static int get() {
        return 0;
    }
}
