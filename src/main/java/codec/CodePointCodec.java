// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class CodePointCodec {
    public static CodePointCodec forCodePoint(int code) {
        return new CodePointCodec();
    }

    public int fromOffset(int code) {
        return code;
    }

    public int toOffset(int code) {
        return code;
    }
}
