// A stand-in for the string-hiding runtime: it decodes nothing.
package app.loader;

public final class uE {
    private final String text;
    private int index;

    public uE(String text) {
        this.text = text;
    }

    public int QE() {
        return text.charAt(index++);
    }

    public boolean uE() {
        return index < text.length();
    }
}
