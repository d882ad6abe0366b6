/*
 * ThumbnailItem subtype whose position, size and locked flag are fixed at construction, with a
 * mutable viewType that starts at 0.
 */
package unnamed;

public final class ThumbnailItem2 extends ThumbnailItem {
    public final int position;
    public int viewType;
    public final int size;
    public final boolean locked;

    public ThumbnailItem2(int position, int size, boolean locked) {
        this.position = position;
        this.size = size;
        this.locked = locked;
    }
}
