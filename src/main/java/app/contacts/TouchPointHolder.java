package app.contacts;

import android.graphics.Point;

/**
 * Holder for the last touch point.
 */
public class TouchPointHolder {

    /**
     * A single shared holder. INSTANCE is not final, so getInstance returns whatever is assigned
     * there.
     */
    public static TouchPointHolder INSTANCE = new TouchPointHolder();

    public static final String KEY_TOUCH_POINT = "touchPoint";

    public Point touchPoint;

    public TouchPointHolder() {
        touchPoint = new Point();
    }

    public static TouchPointHolder getInstance() {
        return INSTANCE;
    }

    public Point getTouchPoint() {
        return touchPoint;
    }

    public boolean hasTouchPoint() {
        // (0,0) counts as no touch point, so a touch at the origin reads as absent.
        return touchPoint.x != 0 || touchPoint.y != 0;
    }

    public void setTouchPoint(int x, int y) {
        this.touchPoint.set(x, y);
    }
}
