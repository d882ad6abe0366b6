// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

/**
 * Holds int-to-int methods. Each instance method returns the value it is given, so decode and
 * encode undo each other. Each factory returns a new instance whatever its argument.
 */
public final class CharDecoder {
    public static CharDecoder forChar(int code) {
        return new CharDecoder();
    }

    public static CharDecoder forCode(int code) {
        return new CharDecoder();
    }

    public static CharDecoder forCodePoint(int code) {
        return new CharDecoder();
    }

    public static CharDecoder of(int code) {
        return new CharDecoder();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }

    public int fromCode(int code) {
        return code;
    }

    public int fromValue(int code) {
        return code;
    }

    public int toCode(int code) {
        return code;
    }

    /**
     * No surrogate pairs are combined: the int passed in comes back as it is.
     */
    public int toCodePoint(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }
}
