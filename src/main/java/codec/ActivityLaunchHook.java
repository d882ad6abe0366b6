// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class ActivityLaunchHook {
    public static void beforeLaunch() {}
}
