// A stand-in for the string-hiding runtime: it decodes nothing.
package guard;

public final class CharCodec {
    public static CharCodec of(int code) {
        return new CharCodec();
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }
}
