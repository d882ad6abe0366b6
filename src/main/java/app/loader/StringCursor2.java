// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class StringCursor2 {
    private final String text;
    private int index;

    public StringCursor2(String text) {
        this.text = text;
    }

    public static int seed() {
        return 0;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }

    public int nextChar() {
        return text.charAt(index++);
    }

    public int nextCodePoint() {
        return text.charAt(index++);
    }
}
