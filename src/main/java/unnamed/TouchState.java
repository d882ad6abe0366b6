/*
 * Mutable touch-gesture state. It holds several Points allocated once and updated in place,
 * dragging and scrolling flags that start false, a pointer count starting at 0, and a fixed buffer
 * of 2400 shorts.
 */
package unnamed;

import android.graphics.Point;

public final class TouchState
{
    public final Point anchor = new Point();
    public final Point current = new Point();
    public final Point origin = new Point();
    public final Point delta = new Point();
    public final Point previous = new Point();
    public final Point stop = new Point();
    public boolean dragging = false;
    public final Point hitPoint = new Point();
    public boolean scrolling= false;
    public int pointerCount= 0;
    public final short[] samples = new short[2400];
}
