// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class CharShifter {
    public static CharShifter of(int code) {
        return new CharShifter();
    }

    public int fromInt(int code) {
        return code;
    }

    public int toInt(int code) {
        return code;
    }
}
