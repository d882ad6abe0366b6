/*
 * Holds one mutable int index, which starts at 0.
 */
package unnamed;

public final class PageIndexHolder {
    public int index;
}
