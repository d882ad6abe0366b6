// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class CodeMapper {
    public static CodeMapper of(int code) {
        return new CodeMapper();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
