/*
 * Holds a scroll offset, a user-scrolling flag and a pending CellRange, which starts non-null.
 */
package unnamed;

public final class ScrollState {
    public int scrollX;
    public int scrollY;
    public boolean isUserScrolling;
    public CellRange pendingTransition = new CellRange();
}
