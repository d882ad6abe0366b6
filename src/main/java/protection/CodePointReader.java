// A stand-in for the string-hiding runtime: it decodes nothing.
package protection;

public final class CodePointReader {
    private final String text;
    private int index;

    public CodePointReader(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return index < text.length();
    }

    public int next() {
        return text.charAt(index++);
    }
}
