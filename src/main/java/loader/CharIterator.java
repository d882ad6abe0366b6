// A stand-in for the string-hiding runtime: it decodes nothing.
package loader;

public final class CharIterator {
    private final String text;
    private int index;

    public CharIterator(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
