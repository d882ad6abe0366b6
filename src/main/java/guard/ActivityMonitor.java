// A stand-in for the string-hiding runtime: it decodes nothing.
package guard;

public final class ActivityMonitor {
    public static void restartWorkers() {}
}
