// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class sj {
    public static sj ih(int code) {
        return new sj();
    }

    public int XE(int code) {
        return code;
    }

    public int ZE(int code) {
        return code;
    }
}
