/*
 * Holds touch tracking state: two ten-slot Point arrays that the constructor fills so no slot is
 * null, four single points, a dragging flag, a mode of 0, and four indices starting at -1.
 */
package unnamed;

import android.graphics.Point;

public final class SheetTouchState {
    public final Point[] startPoints = new Point[10],
             endPoints = new Point[10];

    public boolean dragging = false;
    public int mode = 0,
        firstIndex = -1,
        secondIndex = -1,
        thirdIndex = -1,
        activeIndex = -1;
    public final Point startPoint = new Point(),
                endPoint = new Point(),
                originPoint = new Point(),
                currentPoint = new Point();

    public SheetTouchState() {
        for(int i = 0; i < 10; i++) {
            startPoints[i] = new Point();
            endPoints[i] = new Point();
        }
    }
}
