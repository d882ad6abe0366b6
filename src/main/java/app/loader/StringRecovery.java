// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringRecovery {
    public static String recoverPair(String encoded, short key, short key2) {
        return encoded;
    }

    public static String recoverSingle(String encoded, short key) {
        return encoded;
    }
}
