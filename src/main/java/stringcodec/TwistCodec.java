// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class TwistCodec {
    public static String decodePair(String encoded, short key, short key2) {
        return encoded;
    }
}
