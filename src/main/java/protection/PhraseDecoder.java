// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class PhraseDecoder {
    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }
}
