// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class ExecutionMarker {
    public static void mark() {}
}
