// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class MixTable {
    public static final short[] values = { 0 };
}
