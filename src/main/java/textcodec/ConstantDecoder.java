// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class ConstantDecoder {
    public static String decode(String encoded, short key, short key2) {
        return encoded;
    }

    public static String restore(String encoded, short key, short key2) {
        return encoded;
    }
}
