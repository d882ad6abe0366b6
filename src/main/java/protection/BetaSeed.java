// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class BetaSeed {
    public static int value() {
        return 0;
    }
}
