package unnamed;

import android.graphics.Point;

/**
 * Touch tracking state: point arrays, id arrays, indices and two flags.
 */
public final class TouchTracker {

    public int pointerCount = 0;

    /** Point array of size 10. */
    public final Point[] touchPoints = new Point[10];

    public int activeId = -1;

    /** Id array of size 20. */
    public final int[] pointerIds = new int[20];

    /** Point array of size 20. */
    public final Point[] startPoints = new Point[20];

    /** Point array of size 20. */
    public final Point[] currentPoints = new Point[20];

    public int lastIndex = -1;

    public int downIndex = -1;

    public int upIndex = -1;

    public int moveIndex = -1;

    public final Point touchPointA = new Point();
    public final Point touchPointB = new Point();

    /** Point array of size 10. */
    public final Point[] fingerPoints = new Point[10];

    /** Id array of size 10. */
    public final int[] fingerIds = new int[10];

    /** Drag gesture state flag. */
    public boolean isDragging = false;

    /** Zoom gesture state flag. */
    public boolean isZooming = false;

    /**
     * Every Point slot is filled, so callers may write coordinates without null checks. The id
     * arrays start at 0 and the indices at -1.
     */
    public TouchTracker() {
        Point[] points = this.touchPoints;
        // The loop bounds must match the array sizes: 10 for touchPoints and fingerPoints, 20 for
        // startPoints and currentPoints.
        for (int i = 0; i < 10; i++) {
            points[i] = new Point();
        }
        Point[] fpts = this.fingerPoints;
        for (int i = 0; i < 10; i++) {
            fpts[i] = new Point();
        }
        Point[] spts = this.startPoints;
        Point[] cpts = this.currentPoints;
        for (int i = 0; i < 20; i++) {
            spts[i] = new Point();
            cpts[i] = new Point();
        }
    }
}
