// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class DialogTag {
    public static void restartWorkers() {}
}
