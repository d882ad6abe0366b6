// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class Glyph {
    public static Glyph of(int code) {
        return new Glyph();
    }

    public int read(int code) {
        return code;
    }

    public int write(int code) {
        return code;
    }
}
