// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

/**
 * Each factory ignores its code and returns a new instance; every conversion returns its argument
 * unchanged, so encode and decode round-trip, e.g. decode(encode(65)) is 65.
 */
public final class CharCodec {
    public static CharCodec forChar(int code) {
        return new CharCodec();
    }

    public static CharCodec forCodePoint(int code) {
        return new CharCodec();
    }

    public static CharCodec of(int code) {
        return new CharCodec();
    }

    /**
     * The instance holds no state, so any instance gives the same result.
     */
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

    public int toValue(int code) {
        return code;
    }
}
