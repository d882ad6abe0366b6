// A stand-in for the string-hiding runtime: it decodes nothing.
package codec;

public final class CodePointCursor {
    private final String text;
    private int index;

    public CodePointCursor(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
