// A stand-in for the string-hiding runtime: it decodes nothing.
package decoding;

public final class EncodedStringIterator {
    private final String text;
    private int index;

    public EncodedStringIterator(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
