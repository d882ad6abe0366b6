package unnamed;

import android.graphics.RectF;

/**
 * Holds two rectangles and a change flag.
 */
public final class RectHolder {

    /** First rectangle. */
    public final RectF visibleRect;

    /** Second rectangle. */
    public final RectF contentRect;

    /** Change flag. */
    public boolean changed;

    /**
     * Both rectangles start at zero and stay the same objects; callers change them in place.
     */
    public RectHolder() {
        this.visibleRect = new RectF();
        this.contentRect = new RectF();
    }
}
