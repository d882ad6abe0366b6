// A stand-in for the string-hiding runtime: it decodes nothing.
package crypt;

public final class MessageDecoder {
    public static String decrypt(String encoded, short key) {
        return encoded;
    }
}
