/*
 * Pairs an index with its own CellRange, created along with the object.
 */
package unnamed;

public final class ConfigState {
    public int index;
    public CellRange settings = new CellRange();
}
