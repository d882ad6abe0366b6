// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

/**
 * Maps int codes to themselves: both factories return a new instance without using their code, and
 * the four instance methods each return their argument as given.
 */
public final class CharMapper {
    public static CharMapper forCodePoint(int code) {
        return new CharMapper();
    }

    public static CharMapper of(int code) {
        return new CharMapper();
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
