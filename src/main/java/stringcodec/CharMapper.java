// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class CharMapper {
    public static CharMapper forCodePoint(int code) {
        return new CharMapper();
    }

    public int charOf(int code) {
        return code;
    }

    public int ordinalOf(int code) {
        return code;
    }
}
