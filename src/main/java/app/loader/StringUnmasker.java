// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringUnmasker {
    public static String unmask(String encoded, short key) {
        return encoded;
    }
}
