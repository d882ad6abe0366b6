// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CharTransform {
    public static CharTransform of(int code) {
        return new CharTransform();
    }

    public int fromValue(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }
}
