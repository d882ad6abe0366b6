/*
 * Turns raw touch events into tap, double-tap, drag and fling callbacks on a TouchGestureListener.
 * onTouch feeds every event into a VelocityTracker and switches on the masked action. A down
 * copies the event and arms tap tracking. A move is forwarded as a drag, or it drops the pending
 * tap once it leaves the touch slop. An up either ends a double-tap drag, queues a single tap
 * through message 1 on the SingleTapHandler, or reports fling velocity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public final class GestureTouchListener implements View.OnTouchListener {
    public VelocityTracker velocityTracker;
    public boolean withinTapSlop;
    public boolean dragging;
    public boolean ignoreTap = false;
    public boolean tapPending;
    /**
     * Slops are stored squared so distances can be compared without a square root; a scaled slop
     * of 8 gives 64.
     */
    public final int touchSlopSquared;
    public final int doubleTapSlopSquared;
    public MotionEvent lastDownEvent;
    public MotionEvent lastUpEvent;
    public boolean moved;
    public final TouchGestureListener gestureListener;
    public final int maxFlingVelocity;
    public static final int doubleTapTimeout;
    public boolean constructing = true;
    public final SingleTapHandler handler = new SingleTapHandler(this);

   static {
       doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    public GestureTouchListener(BaseCloseActivity activity, TouchGestureListener listener) {
        super();
        gestureListener = listener;
        constructing = false;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        int slop = configuration.getScaledTouchSlop();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        touchSlopSquared = slop * slop;
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        float x = ev.getX();

        // Up and cancel recycle the tracker, so a fresh one is obtained on the next event; this
        // also keeps the recycle calls below from seeing null.
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        boolean handled = false;
        int dx;
        VelocityTracker tracker;
        MotionEvent upEvent;
        // The low byte is the action without a pointer index: 0 down, 1 up, 2 move, 3 cancel.
        switch(action & 255) {
            case 0:
                // A pending message means the previous tap is not yet confirmed; removing it keeps
                // it from firing if this down becomes a double tap.
                boolean hasTapMessage = handler.hasMessages(1);
                if(hasTapMessage) {
                    handler.removeMessages(1);
                }
                if(lastDownEvent != null && lastUpEvent != null) {
                    // A double tap also needs at most doubleTapTimeout since the last up and the
                    // two downs inside the double-tap slop; it then switches to dragging mode.
                    if(hasTapMessage && withinTapSlop && constructing) {
                        long sinceLastUp = ev.getEventTime() - lastUpEvent.getEventTime();
                        if(sinceLastUp <= doubleTapTimeout) {
                            int deltaX = (int) lastDownEvent.getX() - (int) ev.getX();
                            int deltaY = (int) lastDownEvent.getY() - (int) ev.getY();
                            if(deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared) {
                                dragging = true;
                                gestureListener.onScrollEnd();
                            }
                        }
                    }
                }

                if(lastDownEvent != null) {
                    lastDownEvent.recycle();
                }

                lastDownEvent = MotionEvent.obtain(ev);
                // With ignoreTap set, this gesture can never end in a tap or a double tap.
                if(ignoreTap) {
                    tapPending = false;
                    withinTapSlop = false;
                } else {
                    tapPending = true;
                    withinTapSlop = true;
                }

                moved = true;
                return gestureListener.onFlingStart(ev);
            case 1:
                moved = false;
                upEvent = MotionEvent.obtain(ev);
                // dragging was set by a double-tap down, so this up ends that gesture instead of
                // reporting a tap.
                if(dragging) {
                    gestureListener.onLongPressUp(ev);
                    gestureListener.onGestureCancel();
                } else if(tapPending) {
                    gestureListener.onLongPressUp(ev);
                    // The tap is delivered later through the handler, so a quick second down can
                    // still cancel it.
                    handler.sendEmptyMessage(1);
                } else {
                    tracker = velocityTracker;
                    // Units of 1000 give pixels per second, capped at the scaled maximum fling
                    // velocity.
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float yVelocity = tracker.getYVelocity();
                    float xVelocity = tracker.getXVelocity();
                    gestureListener.onScrollMove(xVelocity, yVelocity);
                    gestureListener.onLongPressUp(ev);
                }

                if(lastUpEvent != null) {
                    lastUpEvent.recycle();
                }

                // The copied up event is kept so the next down can time a double tap.
                lastUpEvent = upEvent;
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
            case 2:
                if(dragging) {
                    return gestureListener.onDoubleTapEvent(ev);
                } else if(tapPending) {
                    // Squared distance from the down point, using truncated coordinates: dx 12 and
                    // dy 16 give 400, which is not over 400, so withinTapSlop stays set.
                    dx = (int)(x - this.lastDownEvent.getX());
                    int distance = (int)(y - this.lastDownEvent.getY());
                    distance = dx * dx + distance * distance;
                    // Leaving the touch slop turns the gesture into a drag: the move is forwarded
                    // and the pending tap is dropped.
                    if(distance > touchSlopSquared) {
                        handled = gestureListener.onDoubleTapEvent(ev);
                        tapPending = false;
                        handler.removeMessages(1);
                    }

                    if(distance > 400) {
                        withinTapSlop = false;
                    }

                    return handled;
                } else {
                    return gestureListener.onDoubleTapEvent(ev);
                }
            case 3:
                handler.removeMessages(1);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                moved = false;
                tapPending = false;
                withinTapSlop = false;
                return false;
            default:
                return false;
        }
    }
}
