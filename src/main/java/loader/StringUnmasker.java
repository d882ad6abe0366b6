// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class StringUnmasker {
    public static String decodeWithKeys(String encoded, short key, short key2) {
        return encoded;
    }
}
