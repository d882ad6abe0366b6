// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class CharCodec {
    public static CharCodec of(int code) {
        return new CharCodec();
    }

    public int fromValue(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }
}
