// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class SaltSource {
    public static int getValue() {
        return 0;
    }

    public static int value() {
        return 0;
    }
}
