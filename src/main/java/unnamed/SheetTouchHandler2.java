/*
 * Turns raw touch and hover events on one DocSurfaceView into tap, double-tap, long-press, fling,
 * scale and drag callbacks on a GestureHandler2. onTouch feeds each event to the platform
 * GestureDetector and, in some pen modes, to the ScaleGestureDetector, then runs its own state
 * machine. touchState holds the last gesture seen: 0 idle, 1 double tap, 2 fling, 3 long press, 4
 * scaling, 5 scale begin. longPressHandler messages serve as timers: what 0 covers the double-tap
 * window, and what 1 carries an event and the pen mode one second after a lift or hover exit. In
 * drawing pen modes a shorter path passes single-finger moves straight on as drags. release
 * detaches the view, listener and detector and removes pending messages.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

/**
 * Touch, gesture, scale and hover handling for the document view.
 */
public final class SheetTouchHandler2 implements View.OnTouchListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, View.OnHoverListener {

    /**
     * Not final because release sets it to null; onTouch returns false from then on.
     */
    public GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public DocSurfaceView targetView;

    public int touchState = 0;
    /**
     * Platform double-tap timeout in milliseconds; it is both the limit in isDoubleTap and the
     * delay of message 0.
     */
    public final static int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Event time of the last double tap; a lift within 350 ms of it reports onDoubleTapUp.
     */
    public long lastDownTime = 0;

    /**
     * When true, the GestureDetector receives no events, and in the non-drawing path every move
     * goes straight to onDrag.
     */
    public boolean skipGestureDetector = false;
    /**
     * When true, scaling is not fed and drawing mode is off.
     */
    public boolean disabled = false;

    public GestureHandler2 listener = null;
    /**
     * Message 0 marks a pending double-tap window; message 1 is the delayed lift or hover-exit
     * event. What they trigger is handled in TouchEventHandler.
     */
    public final TouchEventHandler longPressHandler = new TouchEventHandler(this);

    /**
     * Filled lazily by getTouchSlop and getMinFlingVelocity, with -1 meaning not yet read; onTouch
     * uses touchSlopSquared from the constructor instead.
     */
    public int touchSlop = -1;
    public int minFlingVelocity = -1;

    /**
     * Position of the last reported move; it changes only when a delta is passed on, so small
     * moves add up.
     */
    public float lastX;
    public float lastY;
    /**
     * tapCandidate holds from a down until the finger passes the touch slop. doubleTapCandidate is
     * cleared after more than 20 px of movement, and isDoubleTap requires it.
     */
    public boolean tapCandidate;
    public boolean doubleTapCandidate;
    public final int touchSlopSquared;
    public final int doubleTapSlopSquared;
    /**
     * Copies made with MotionEvent.obtain; they are recycled when replaced.
     */
    public MotionEvent previousUpEvent;
    public MotionEvent downEvent;
    public final Context context;
    public boolean isTouchDown;
    /**
     * Locked input skips the pre-touch-down notice, scaling, and the delayed message 1 after a
     * lift in drawing mode.
     */
    public boolean inputLocked = false;
    /**
     * SheetTouchHandler2
     *
     * @param context
     * @param view owner view
     * @param listener GestureListener
     */
    public SheetTouchHandler2(final Context context, final DocSurfaceView view, final GestureHandler2 listener) {
        this.context = context;
        targetView = view;
        // This object listens for both gestures and double taps. Slops are squared once so
        // distance checks need no square root, e.g. slop 8 gives 64.
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        this.listener = listener;

        final ViewConfiguration config = ViewConfiguration.get(context);
        final int touchSlop = config.getScaledTouchSlop();
        final int doubleTapSlop = config.getScaledDoubleTapSlop();
        this.touchSlopSquared = touchSlop * touchSlop;
        this.doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
    }

    /**
     * getPenMode
     *
     * @return the PDF pen mode for PDF documents (doc type 5), else the pen type
     */
    public static int getPenMode() {

        // The doc type picks which engine query supplies the mode.
        if (EngineHolder.getInstance().getDocType() == 5)
            return EvInterface.getInterface().IGetPDFPenMode();
        else
            return EvInterface.getInterface().IGetPenType();
    }

    /**
     * Both lazy getters fill both fields from one ViewConfiguration read, so calling either primes
     * the other.
     */
    public int getMinFlingVelocity() {
        if (minFlingVelocity < 0) {
            final ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
        }
        return minFlingVelocity;
    }

    public boolean isDoubleTap (MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown)
    {
        // A second tap counts only if the first touch never moved more than 20 px.
        if ( ! doubleTapCandidate )
            return false;

        // Measured from the previous lift to the new down: lift at 1000 ms and down at 1250 ms
        // with a 300 ms timeout still qualifies.
        final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > doubleTapTimeout) {
            return false;
        }

        // Coordinates are truncated to int, and the squared distance is compared with the squared
        // double-tap slop: offsets 30 and 40 give 2500, a double tap when the slop is 100 (10000).
        final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared);
    }

    /**
     * getTouchSlop
     *
     * @return scaled touch slop
     */
    public int getTouchSlop() {
        if (touchSlop < 0) {
            final ViewConfiguration config = ViewConfiguration.get(context);
            touchSlop = config.getScaledTouchSlop();
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
        }
        return touchSlop;
    }

    /**
     * Whether the current pen mode draws instead of scrolling.
     *
     * @return boolean
     */
    public boolean isDrawingMode() {

        // Drawing mode means pen mode 1, 5, 8, 9 or 10 while not disabled; each comparison queries
        // the engine again.
        if((getPenMode() == 1 ||
                getPenMode() == 5 ||
                getPenMode() == 8 ||
                getPenMode() == 9 ||
                getPenMode() == 10 ) && disabled == false)
            return true;
        else
            return false;
    }

    /**
     * release
     */
    public void release() {
        // After this, onTouch returns false and listener callbacks are skipped.
        if (gestureDetector != null)
            gestureDetector.setOnDoubleTapListener(null);
        this.targetView = null;
        gestureDetector = null;
        this.listener = null;
        longPressHandler.removeCallbacksAndMessages(null);
    }

    // ------------------------------------------------------
    //
    // Simple Gesture Detector
    //
    // ------------------------------------------------------
    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        CMLog.d("EvAdvanceGestureDetector", "mTouchState = STATUS_DOUBLETAP");

        // In drawing mode the detector's gestures are ignored so strokes are not taken as taps or
        // flings.
        if (isDrawingMode())
            return false;

        touchState = 1; // double tap
        // Stored for the 350 ms check made on the following lift.
        lastDownTime = e.getEventTime();

        if (listener != null)
            return listener.onDoubleTap(e);
        else
            return false;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if (isDrawingMode())
            return false;

        // The state is set even when there is no listener to receive the fling.
        touchState = 2; // fling
        return listener != null && e1 != null && e2 != null && listener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        if (isDrawingMode() ) {
            return;
        }
        // A long press ends the double-tap window. It is not reported right after a double tap, so
        // state 1 survives.
        longPressHandler.removeMessages(0);
        if(listener != null && touchState != 1) {
            touchState = 3; // long press
            listener.onLongPress(e);
        }
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        CMLog.d("TouchTrace", "onScale");

        // State 4 makes the drawing path return false until onScaleEnd resets it to 0.
        touchState = 4;

        return listener != null && listener.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        CMLog.d("TouchTrace", "onScaleBegin");

        touchState = 5;

        return listener != null && listener.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        CMLog.d("TouchTrace", "onScaleEnd");

        touchState = 0;

        if (listener != null)
            listener.onTouchReset();
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {

        // Detector drags are suppressed for pen type 8; this reads the pen type directly, not
        // getPenMode.
        if (EvInterface.getInterface().IGetPenType() != 8) {
            if (listener!=null && listener.onDrag(e1, e2, distanceX, distanceY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return false;
    }
    @Override
    public boolean onHover (View v, MotionEvent ev)
    {
        final int action = ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                // Any hover enter or move cancels pending message 1, and an exit re-posts it with
                // a 1000 ms delay. The message therefore fires only if no new hover or unlocked
                // down arrives within a second.
                if ( longPressHandler.hasMessages(1) )
                    longPressHandler.removeMessages (1);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                // delayed message 1 carries the event and the pen mode
                longPressHandler.removeMessages (1);
                Bundle data = new Bundle();
                data.putParcelable ("MotionEvent", ev);
                Message msg = new Message();
                msg.what = 1;
                msg.setData (data);
                msg.arg1 = getPenMode();
                longPressHandler.sendMessageDelayed (msg, 1000L);
                break;
        }
        // Every hover action is consumed.
        return true;
    }
    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent e) {
        // Accessibility state is read on each event; it is used only for long-press lifts in doc
        // type 2.
        final AccessibilityManager mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        final boolean isAccessibilityEnabled = mAccessibilityManager.isEnabled();
        final boolean isExploreByTouchEnabled = mAccessibilityManager.isTouchExplorationEnabled();
        final boolean isAccessibilityRunning = isAccessibilityEnabled && isExploreByTouchEnabled;

        // This runs before the target-view check, so onPreTouchDown fires even for events from
        // other views.
        if (e.getAction() == MotionEvent.ACTION_DOWN && !inputLocked) {
            if (longPressHandler.hasMessages(1)) {
                longPressHandler.removeMessages(1);
            }

            if (listener != null) {
                listener.onPreTouchDown(e);
            }
        }

        if ( v != this.targetView || this.gestureDetector == null )
            return false;

        if (!skipGestureDetector) {
            gestureDetector.onTouchEvent(e);
        }

        // input locked
        if (!inputLocked) {
            // Scaling is fed only in pen modes 0, 1, 5 and 8, and only when input is neither
            // locked nor disabled.
            if (getPenMode() == 0 ||
                    getPenMode() == 1 ||
                    getPenMode() == 5 ||
                    getPenMode() == 8) {
                if (!disabled) {
                    scaleDetector.onTouchEvent(e);
                }
            }
        }

        if (isDrawingMode()) {
            float curX = e.getX();
            float curY = e.getY();

            int action = e.getAction() & MotionEvent.ACTION_MASK;
            int pointCnt = e.getPointerCount();

            CMLog.d("TouchTrace", "e.getY() = " + e.getY() + "e.getX() = " + e.getX() + " action = " + action);

            // Multi-finger events are consumed in drawing mode; only a new pointer going down is
            // reported.
            if (pointCnt > 1) {
                if (action == MotionEvent.ACTION_POINTER_DOWN && listener != null) {
                    listener.onPointerChange(e);
                }
                return true;
            }

            if (touchState == 4) {
                // scaling in progress
                return false;
            }

            // A double-tap or long-press state is reset when an action other than down, up or move
            // arrives, such as a pointer going up.
            if ((touchState == 1 || touchState == 3)
                    && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {

                CMLog.d("EvAdvanceGestureDetector", "Oops!! mTouchState = " + touchState);
                CMLog.d("TouchTrace", "Oops!! mTouchState = " + touchState);

                touchState = 0;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // A pending message 0 means the previous down was less than one timeout ago.
                    // For example, a down at 0 ms posts it, and a second down at 200 ms with a 300
                    // ms timeout finds and removes it. If that pair is a double tap, no new timer
                    // is started.
                    boolean removed = longPressHandler.hasMessages(0);
                    if (removed)
                        longPressHandler.removeMessages(0);

                    if (downEvent != null && previousUpEvent != null && removed && isDoubleTap(downEvent, previousUpEvent, e)) {
                    }
                    else {
                        // not the second tap of a double tap: restart the timer
                        longPressHandler.sendEmptyMessageDelayed(0, doubleTapTimeout);
                    }

                    lastX = curX;
                    lastY = curY;

                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    // All drag callbacks report this copy as the starting event.
                    downEvent = MotionEvent.obtain(e);
                    tapCandidate = true;
                    doubleTapCandidate = true;
                    isTouchDown = true;

                    if (listener != null) {
                        return listener.onTouchDown(e);
                    }
                    else {
                        return false;
                    }

                case MotionEvent.ACTION_UP:
                    isTouchDown = false;

                    // This copy becomes previousUpEvent for the next isDoubleTap check.
                    final MotionEvent currentUpEvent = MotionEvent.obtain(e);

                    boolean result = false;

                    if (listener != null) {
                        result = listener.onTouchUp(e);
                    }
                    // A lift after a double tap reports onDoubleTapUp only within 350 ms: double
                    // tap at 5000 ms and lift at 5200 ms gives 200 and fires.
                    if (touchState == 1) {
                        longPressHandler.removeMessages(0);

                        if( e.getEventTime() - lastDownTime < 350 )
                        {
                            if( listener != null )
                            {
                                listener.onDoubleTapUp(e);
                            }
                        }
                        else
                        {
                            CMLog.d( "EvAdvanceGestureDetector", "Double tap canceled, endTime - startTime = " + (e.getEventTime() - lastDownTime) );
                        }
                    }

                    // Every lift returns to idle.
                    touchState = 0;

                    if (previousUpEvent != null) {
                        previousUpEvent.recycle();
                    }

                    // The delayed message carries this lift copy, the same object kept as
                    // previousUpEvent.
                    if (!inputLocked) {
                        longPressHandler.removeMessages (1);
                        Bundle data = new Bundle();
                        data.putParcelable ("MotionEvent", currentUpEvent);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.setData (data);
                        msg.arg1 = getPenMode();
                        longPressHandler.sendMessageDelayed (msg, 1000L);
                    }

                    previousUpEvent = currentUpEvent;
                    return result;

                case MotionEvent.ACTION_CANCEL:
                    longPressHandler.removeMessages(0);
                    isTouchDown = false;
                    if (listener != null) {
                        listener.onPointerChange(e);
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Deltas are previous minus current, so moving 5 px right gives deltaX -5.
                    float deltaX = lastX - curX;
                    float deltaY = lastY - curY;

                    if (e.getPointerCount() == 1) {
                        lastX = curX;
                        lastY = curY;
                        return listener.onDrag(downEvent, e, deltaX, deltaY);
                    }
                    break;
            }
            return false;
        }

        float curX = e.getX();
        float curY = e.getY();

        int action = e.getAction() & MotionEvent.ACTION_MASK;

        if ((touchState == 1 || touchState == 3)
                && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
            CMLog.d("EvAdvanceGestureDetector", "Oops!! mTouchState = " + touchState);
            CMLog.d("TouchTrace", "Oops!! mTouchState = " + touchState);
            // Same reset as in the drawing path.
            touchState = 0;
        }


        switch (action) {
            case MotionEvent.ACTION_DOWN:

                boolean removed = longPressHandler.hasMessages(0);
                if (removed)
                    longPressHandler.removeMessages(0);

                if (downEvent != null && previousUpEvent != null && removed && isDoubleTap(downEvent, previousUpEvent, e)) {
                }
                else {
                    // not the second tap of a double tap: restart the timer
                    longPressHandler.sendEmptyMessageDelayed(0, doubleTapTimeout);
                }

                lastX = curX;
                lastY = curY;

                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(e);
                tapCandidate = true;
                doubleTapCandidate = true;
                isTouchDown = true;

                if (listener != null) {
                    return listener.onTouchDown(e);
                }
                else {
                    return false;
                }

            case MotionEvent.ACTION_UP:
                isTouchDown = false;

                final MotionEvent currentUpEvent = MotionEvent.obtain(e);

                boolean result = false;

                if ( listener != null )
                    result = listener.onTouchUp(e);

                if (touchState == 1) {
                    longPressHandler.removeMessages(0);
                    if( e.getEventTime() - lastDownTime < 350 ) {
                        if( listener != null ) {
                            listener.onDoubleTapUp(e);
                        }
                    }
                    else {
                        CMLog.d( "EvAdvanceGestureDetector", "Double tap canceled, endTime - startTime = " + (e.getEventTime() - lastDownTime) );
                    }
                }
                else if(touchState == 3) {
                    // A lift after a long press also reports onDoubleTapUp, except in doc type 2
                    // while touch exploration is running.
                    if ((!(EngineHolder.getInstance().getDocType() == 2 && isAccessibilityRunning == true))) {
                        if ( listener != null ) {
                            listener.onDoubleTapUp(e);
                        }
                    }
                }
                touchState = 0;

                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                previousUpEvent = currentUpEvent;
                return result;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the double-tap window and the touch-down flag; tapCandidate
                // is left as it is.
                longPressHandler.removeMessages(0);
                isTouchDown = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeMessages(0);

                isTouchDown = false;
                if (listener != null) {
                    listener.onPointerChange(e);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = lastX - curX;
                float deltaY = lastY - curY;

                if (skipGestureDetector) {
                    // With the detector skipped, every move goes to onDrag whatever the pointer
                    // count.
                    lastX = curX;
                    lastY = curY;
                    return listener.onDrag(downEvent, e, deltaX, deltaY);
                }

                // other than two fingers or a single finger after a double tap or long press:
                // only check whether the finger left the tap area
                if (e.getPointerCount() != 2
                        && !(e.getPointerCount() == 1 && (touchState == 1 || touchState == 3))) {
                    if (e.getPointerCount() == 2 && listener != null) {
                        return false;
                    }
                    // In this branch, passing the slop ends the tap and cancels message 0 but
                    // reports no drag: offsets 6 and 6 give 72, which is over 64 for slop 8.
                    if (tapCandidate) {
                        final int deltaTapX = (int) (curX - this.downEvent.getX());
                        final int deltaTapY = (int) (curY - this.downEvent.getY());
                        if (deltaTapX * deltaTapX + deltaTapY * deltaTapY > touchSlopSquared) {
                            tapCandidate = false;
                            longPressHandler.removeMessages(0);
                            isTouchDown = false;
                        }
                    }
                    return false;
                }

                if (tapCandidate) {
                    // moving past the touch slop turns the tap into a drag
                    final int deltaTapX = (int) (curX - this.downEvent.getX());
                    final int deltaTapY = (int) (curY - this.downEvent.getY());
                    final int deltaTap = deltaTapX * deltaTapX + deltaTapY * deltaTapY;
                    if (deltaTap > touchSlopSquared) {
                        lastX = curX;
                        lastY = curY;
                        tapCandidate = false;

                        longPressHandler.removeMessages(0);
                        // With two fingers the tap still ends but no drag is reported.
                        if (listener != null && e.getPointerCount() != 2) {
                            return listener.onDrag(downEvent, e, deltaX, deltaY);
                        }
                    }

                    // If the user has moved more than 20 pixels, then we've definitely moved.
                    if (deltaTap > 400) {
                        doubleTapCandidate = false;
                    }
                } else if (Math.abs(deltaX) >= 1.0f || Math.abs(deltaY) >= 1.0f) {
                    // Once the tap has ended, a move of at least 1 px on either axis is reported.
                    // Smaller moves add up because lastX is unchanged: 0.4 then 0.7 px reports 1.1
                    // px.
                    lastX = curX;
                    lastY = curY;
                    if (listener != null && e.getPointerCount() != 2) {
                        return listener.onDrag(downEvent, e, deltaX, deltaY);
                    }
                }
                break;
        }
        return false;
    }
}
