// A stand-in for the string-hiding runtime: it decodes nothing.
package guard;

public final class RotateDecoder {
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
