package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Callbacks covering the tap, press, scroll and fling events of GestureDetector, the scale events
 * of ScaleGestureDetector, raw touch events and a touch reset, so a single object can receive all
 * gesture input for a sheet view.
 */
public interface SheetGestureCallback {
    boolean onDoubleTap(MotionEvent e);

    boolean onDoubleTapEvent(MotionEvent e);

    boolean onDown(MotionEvent e);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onLongPress(MotionEvent e);

    boolean onScale(ScaleGestureDetector detector);

    boolean onScaleBegin(ScaleGestureDetector detector);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onShowPress(MotionEvent e);

    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onSingleTapUp(MotionEvent e);

    boolean onTouchEvent(MotionEvent event);

    void onTouchReset();
}
