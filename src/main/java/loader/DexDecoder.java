// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class DexDecoder {
    public static String decodeClass(String encoded, short key, short key2) {
        return encoded;
    }
}
