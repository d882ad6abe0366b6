// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class TextInverter {
    public static String invert(String encoded, short key, short key2) {
        return encoded;
    }
}
