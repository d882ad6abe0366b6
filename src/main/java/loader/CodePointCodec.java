// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class CodePointCodec {
    public static CodePointCodec of(int code) {
        return new CodePointCodec();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
