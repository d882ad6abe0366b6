// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class MethodNameDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }
}
