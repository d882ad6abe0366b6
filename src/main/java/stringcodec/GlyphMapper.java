// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class GlyphMapper {
    public static GlyphMapper forCodePoint(int code) {
        return new GlyphMapper();
    }

    public int fromOffset(int code) {
        return code;
    }

    public int toOffset(int code) {
        return code;
    }
}
