// A stand-in for the string-hiding runtime: it decodes nothing.
package crypt;

public final class LogDecoder {
    public static String decrypt(String encoded, short key, short key2) {
        return encoded;
    }
}
