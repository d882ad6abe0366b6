// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ClassNameDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
