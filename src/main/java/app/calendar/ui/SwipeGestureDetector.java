/*
 * Detects vertical swipes from a stream of touch events and reports them to an optional listener.
 * handleTouch must see every event: it records the down point and decides whether the movement
 * counts as a swipe. onTouchUp compares the release position with that down point and fires
 * onSwipeUp or onSwipeDown when the vertical distance exceeds minSwipeLength. The minimum length
 * is read once from resources into static fields shared by all instances.
 */
package app.calendar.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.jalvidor.email.R;

import support.NonNull;
import support.Nullable;

public final class SwipeGestureDetector {
    /**
     * Horizontal movement of up to 2 px is ignored before the direction check applies.
     */
    public static final int TOUCH_SLOP = 2;
    /**
     * Movement counts as horizontal when |dx| exceeds 1.2 times |dy|; for example dx 30 and dy 20
     * gives 30 > 24, so the vertical swipe is blocked.
     */
    public static final float SWIPE_RATIO = 1.2f;

    // Receiver for vertical swipe gesture
    public interface SwipeListener {
        void onSwipeUp();
        void onSwipeDown();
        void onCancel();
        boolean isSwipeBlocked();
    }

    @Nullable
    public final SwipeListener listener;
    public float downX;
    public float downY;
    public float lastX;
    public boolean swiping;

    public static boolean minSwipeLengthLoaded;
    public static float minSwipeLength;

    public SwipeGestureDetector(@NonNull final Context context, @Nullable final SwipeListener listener) {
        this.listener = listener;
        // Only the first instance reads the dimension; later contexts never change the shared
        // value.
        if (!minSwipeLengthLoaded) {
            minSwipeLength = context.getResources().getDimensionPixelSize(R.dimen.min_swipe_length);
            minSwipeLengthLoaded = true;
        }
    }

    public boolean onTouchUp(@NonNull final MotionEvent event) {
        final int action = event.getAction();
        if (MotionEvent.ACTION_UP == action
                || MotionEvent.ACTION_CANCEL == action)
        {
            if (listener != null && !listener.isSwipeBlocked()) {
                final float deltaY = event.getY() - downY;
                // The sign of deltaY gives the direction: a positive value means the finger ended
                // lower, which fires onSwipeDown. A distance at or under minSwipeLength fires
                // nothing.
                final boolean longEnough = Math.abs(deltaY) > minSwipeLength;
                final boolean movingDown = deltaY > 0;
                if (movingDown && longEnough) {
                    listener.onSwipeDown();
                } else if (!movingDown && longEnough) {
                    listener.onSwipeUp();
                }
            }
        }
        // Always reports the event as consumed, whether or not a swipe fired.
        return true;
    }

    public boolean handleTouch(@NonNull final MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                swiping = false;
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // lastX is -1 after an up or cancel, so moves without a fresh down skip the
                // direction check. Once swiping is set, the direction is not rechecked.
                if (lastX >= 0 && !swiping) {
                    float absDeltaY = Math.abs(event.getY() - downY);
                    float absDeltaX = Math.abs(event.getX() - downX);
                    if (absDeltaX > TOUCH_SLOP) {
                        //If dx is too big, block vertical swipe
                        if (absDeltaX > absDeltaY * SWIPE_RATIO) {
                            lastX = event.getX();
                            return false;
                        }
                    }
                }

                float deltaY = Math.abs(Math.abs(event.getY() - downY));
                if (deltaY > minSwipeLength) {
                    swiping = true;
                }
                lastX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // onCancel fires on every up or cancel, even after a swipe; onTouchUp
                    // separately decides whether a swipe fired.
                    listener.onCancel();
                }
                lastX = -1;
                break;
        }
        // Stays true from the move where vertical travel first exceeds minSwipeLength until the
        // next down resets it; up and cancel do not clear it.
        return swiping;


    }
}
