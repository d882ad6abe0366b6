// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class Mode2 {
    public static Mode2 of(int code) {
        return new Mode2();
    }

    public int fromCode(int code) {
        return code;
    }

    public int toCode(int code) {
        return code;
    }
}
