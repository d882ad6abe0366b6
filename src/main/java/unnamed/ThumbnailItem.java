/*
 * Mutable holder for a bitmap with enabled and selected flags; both constructors leave selected
 * false.
 */
package unnamed;

import android.graphics.Bitmap;

public class ThumbnailItem {
    public Bitmap thumbnail;
    public boolean enabled;
    public boolean selected;

    public ThumbnailItem() {}

    public ThumbnailItem(int unused) {
        selected = false;
    }
}
