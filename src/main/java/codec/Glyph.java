// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class Glyph {
    public static Glyph of(int code) {
        return new Glyph();
    }

    public int fromCode(int code) {
        return code;
    }

    public int toCode(int code) {
        return code;
    }
}
