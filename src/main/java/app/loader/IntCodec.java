// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class IntCodec {
    public static IntCodec forChar(int code) {
        return new IntCodec();
    }

    public static IntCodec of(int code) {
        return new IntCodec();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
