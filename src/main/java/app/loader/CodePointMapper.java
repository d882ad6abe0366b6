// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CodePointMapper {
    public static CodePointMapper of(int code) {
        return new CodePointMapper();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }

    public int fromValue(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }
}
