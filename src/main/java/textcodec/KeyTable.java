// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class KeyTable {
    public static final short[] values = { 0 };
}
