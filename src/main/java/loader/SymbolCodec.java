// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class SymbolCodec {
    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }
}
