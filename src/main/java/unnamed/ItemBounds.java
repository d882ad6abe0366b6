/*
 * Mutable holder for an item's four edge coordinates and a visibility flag.
 */
package unnamed;

public final class ItemBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean visible;

    public ItemBounds() {
    }
}
