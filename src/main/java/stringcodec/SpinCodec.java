// A stand-in for the string-hiding runtime: it decodes nothing.
package stringcodec;

public final class SpinCodec {
    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static String decodeFlipped(String encoded, short key) {
        return encoded;
    }
}
