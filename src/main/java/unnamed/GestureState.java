/*
 * A mutable record of touch-gesture data: pointer count, start and last coordinates, several Point
 * objects, and dragging, state and locked flags. The Points are final and made once, so callers
 * change their coordinates in place instead of replacing them.
 */
package unnamed;

import android.graphics.Point;

public final class GestureState {
    public int pointerCount = 0;
    public int startX = 0;
    public int startY = 0;
    public int lastX = 0;
    public int lastY = 0;
    public final Point downPoint = new Point();
    public final Point currentPoint = new Point();
    public final Point firstPoint = new Point();
    public final Point secondPoint = new Point();
    public final Point lastPoint = new Point();
    public final Point origin = new Point();
    public final Point anchor = new Point();
    public boolean dragging = false;
    public int state = 0;
    public boolean locked = false;
}
