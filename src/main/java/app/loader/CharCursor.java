// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class CharCursor {
    private final String text;
    private int index;

    public CharCursor(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
