// A stand-in for the string-hiding runtime: it decodes nothing.
package crypt;

public final class SeedStore {
    public static int get() {
        return 0;
    }
}
