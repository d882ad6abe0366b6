// A stand-in for the string-hiding runtime: it decodes nothing.
package strings;

public final class CharMapper {
    public static CharMapper of(int code) {
        return new CharMapper();
    }

    public int fromIndex(int code) {
        return code;
    }

    public int toIndex(int code) {
        return code;
    }
}
