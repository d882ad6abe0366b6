// A stand-in for the string-hiding runtime: it decodes nothing.
package textcodec;

public final class RuntimeCheck {
    public static void verify() {}
}
