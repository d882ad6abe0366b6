// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CharAlphabet {
    public static CharAlphabet of(int code) {
        return new CharAlphabet();
    }

    public int charAt(int code) {
        return code;
    }

    public int indexOf(int code) {
        return code;
    }
}
