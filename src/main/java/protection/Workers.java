// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class Workers {
    public static void restart() {}
}
