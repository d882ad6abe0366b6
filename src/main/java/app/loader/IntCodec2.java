// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class IntCodec2 {
    private final String text;
    private int index;

    public IntCodec2(String text) {
        this.text = text;
    }

    private IntCodec2() {
        this("");
    }

    public static String decode(String encoded, short key) {
        return encoded;
    }

    public static IntCodec2 forChar(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 forCharacter(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 forCode(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 forCodePoint(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 forSelector(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 forValue(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 get(int code) {
        return new IntCodec2();
    }

    public static IntCodec2 of(int code) {
        return new IntCodec2();
    }

    public int charToValue(int code) {
        return code;
    }

    public int decode(int code) {
        return code;
    }

    public int encode(int code) {
        return code;
    }

    public int fromCode(int code) {
        return code;
    }

    public int fromIndex(int code) {
        return code;
    }

    public int fromInt(int code) {
        return code;
    }

    public int fromOffset(int code) {
        return code;
    }

    public int fromValue(int code) {
        return code;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }

    public int toCode(int code) {
        return code;
    }

    public int toIndex(int code) {
        return code;
    }

    public int toInt(int code) {
        return code;
    }

    public int toOffset(int code) {
        return code;
    }

    public int toValue(int code) {
        return code;
    }

    public int valueToChar(int code) {
        return code;
    }
}
