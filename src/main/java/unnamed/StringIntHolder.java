/*
 * Mutable pair of a text and an int index; the text starts non-null.
 */
package unnamed;

public final class StringIntHolder {
    public String text = "";
    public int index;
}
