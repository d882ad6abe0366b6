// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class GlyphCodec {
    public static GlyphCodec of(int code) {
        return new GlyphCodec();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
