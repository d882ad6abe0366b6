// A stand-in for the string-hiding runtime: it decodes nothing, and as a thread it runs nothing.
package app.loader;

public final class ReflectiveLauncher extends Thread {
    public ReflectiveLauncher(int seed, String first, String second) {}
}
