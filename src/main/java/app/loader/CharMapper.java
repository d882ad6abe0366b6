// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CharMapper {
    public static CharMapper forCodePoint(int code) {
        return new CharMapper();
    }

    public int fromValue(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }
}
