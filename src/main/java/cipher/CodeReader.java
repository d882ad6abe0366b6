// A stand-in for the string-hiding runtime: it decodes nothing.
package cipher;

public final class CodeReader {
    private final String text;
    private int index;

    public CodeReader(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
