// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class MixSeed {
    public static int value() {
        return 0;
    }
}
