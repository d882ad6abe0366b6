// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class CharDecoder {
    public static CharDecoder forSelector(int code) {
        return new CharDecoder();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
