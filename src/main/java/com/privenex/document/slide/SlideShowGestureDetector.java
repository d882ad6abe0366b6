/*
 * Turns raw touch events on a slideshow view into down, move, up, single-tap, double-tap and fling
 * callbacks on one listener. Each ACTION_DOWN copies the event and marks the touch as inside a
 * small tap region (the system touch slop) and a larger fixed 20-pixel region; moves beyond them
 * switch the gesture to scrolling. On ACTION_UP a tap posts a TAP message whose handling confirms
 * a single tap, and a second down that is close enough while that message is pending reports a
 * double tap. A scrolled gesture instead reports a fling from the velocity tracker. The tracker
 * and event copies live across events and are recycled at each up.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SlideShowGestureDetector implements View.OnTouchListener {
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private SlideShowGestureDetectorListener mListener;

    private static final int TAP = 1;
    /**
     * Squared slop values let the distance checks skip a square root.
     */
    private int mDoubleTapSlopSquare;
    private int mTouchSlopSquare;
    /**
     * Not scaled for screen density, unlike the two slops read from ViewConfiguration.
     */
    private int mBiggerTouchSlopSquare = 20 * 20;
    /**
     * When true, every down starts outside both tap regions, so all moves scroll and no taps or
     * double taps are reported.
     */
    private boolean mAlwaysInMoveRegion = false;

    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mAlwaysInTapRegion;
    private boolean mAlwaysInBiggerTapRegion;

    /**
     * Copy of the latest down, owned here and recycled when replaced; it is also passed to
     * listeners as the start of moves and flings.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;
    /**
     * True between down and up; a TAP message handled while still down is dropped, so a tap is
     * confirmed only after release.
     */
    private boolean mStillDown;
    private boolean mIsDoubleTapping;
    private boolean mIsDoubleTappingEnabled = true;
    private int mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;


    /**
     * Needs the first tap to have stayed inside the bigger region, double taps enabled, at most
     * DOUBLE_TAP_TIMEOUT ms between the first up and the second down, and the two downs within the
     * double-tap slop; offsets of 3 and 4 give 25, accepted when the slop is above 5.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (!mAlwaysInBiggerTapRegion || !mIsDoubleTappingEnabled)
            return false;
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT)
            return false;

        int deltaX = (int)firstDown.getX() - (int)secondDown.getX();
        int deltaY = (int)firstDown.getY() - (int)secondDown.getY();

        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * Created without a looper argument, so it runs on the thread that built the detector. The TAP
     * message carries no data; the listener gets mCurrentDownEvent as it stands when the message
     * is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAP:
                    if (mListener != null) {
                        if (!mStillDown) {
                            mListener.onSingleTapConfirmed(mCurrentDownEvent);
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg); //never
            }
        }
    };

    /**
     * Clears the listener so a pending TAP message produces no callback.
     */
    public void GestureDetectorFinalize() {
        mListener = null;
    }

    //디스플레이 영역의 Down Move는 onTouchMove을 통해 미연에 방지한다.
    public void SetAlwaysInMoveRegion(boolean alwaysInMoveRegion) {
        mAlwaysInMoveRegion = alwaysInMoveRegion;
    }

    public interface SlideShowGestureDetectorListener {
        boolean onTouchDown(MotionEvent e);
        boolean onDoubleTap(MotionEvent e);
        boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        boolean onTouchUp(MotionEvent e);
        boolean onDoubleTapConfirmed(MotionEvent e);
        boolean onSingleTapConfirmed(MotionEvent e);
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Drops any pending tap and resets the double-tap, still-down and region flags; used for
     * ACTION_CANCEL after onTouch has obtained a tracker for that event.
     */
    public void cancel() {
        mHandler.removeMessages(TAP);
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mIsDoubleTapping = false;
        mStillDown = false;
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
    }



    /**
     * The activity is used only to read the scaled touch slop, double-tap slop and maximum fling
     * velocity for its display.
     */
    public SlideShowGestureDetector(Activity activity, SlideShowGestureDetectorListener listener, boolean isDoubleTapEnable) {
        if (listener == null)
            throw new NullPointerException("EvAdvanceGestureDetector must not be null");

        mListener = listener;
        mIsDoubleTappingEnabled = isDoubleTapEnable;
        final ViewConfiguration configuration = ViewConfiguration.get(activity);
        int touchSlop = configuration.getScaledTouchSlop();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }


    /**
     * Same as the activity constructor but reads the configuration from the fragment's activity,
     * so the fragment must be attached.
     */
    public SlideShowGestureDetector(Fragment fragment, SlideShowGestureDetectorListener listener, boolean isDoubleTapEnable) {
        if (listener == null)
            throw new NullPointerException("EvAdvanceGestureDetector must not be null");

        mListener = listener;
        mIsDoubleTappingEnabled = isDoubleTapEnable;
        final ViewConfiguration configuration = ViewConfiguration.get(fragment.getActivity());
        int touchSlop = configuration.getScaledTouchSlop();
        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        final int action = event.getAction();
        final float y = event.getY();
        final float x = event.getX();

        // A tracker is obtained at the first event after each up and fed every event, so the fling
        // velocity covers the whole gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            // Secondary pointers are ignored; coordinates always come from the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN: {
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Removing the pending TAP cancels the single-tap confirmation for the first tap,
                // whether or not this down turns into a double tap.
                boolean hadTapMessage = mHandler.hasMessages(TAP);
                if (hadTapMessage)
                    mHandler.removeMessages(TAP);

                // The double tap is reported on the second down, with the first down as its
                // argument.
                if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                    // This is a second tap
                    mIsDoubleTapping = true;
                    handled |= mListener.onDoubleTap(mCurrentDownEvent);
                }

                mLastMotionX = x;
                mLastMotionY = y;

                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(event);
                if (this.mAlwaysInMoveRegion == true) {
                    mAlwaysInTapRegion = false;
                    mAlwaysInBiggerTapRegion = false;
                }
                else {
                    mAlwaysInTapRegion = true;
                    mAlwaysInBiggerTapRegion = true;
                }

                mStillDown = true;
                handled |= mListener.onTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Scroll distances are last position minus current position, so moving the finger
                // from x=100 to x=80 gives distanceX 20.
                final float scrollX = mLastMotionX - x;
                final float scrollY = mLastMotionY - y;

                if (mIsDoubleTapping) {
                    // Give the move events of the double-tap
                    handled |= mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                } else if (mAlwaysInTapRegion) {
                    // Distance is measured from the original down, not from the last move.
                    final int deltaX = (int) (x - mCurrentDownEvent.getX());
                    final int deltaY = (int) (y - mCurrentDownEvent.getY());
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // The first move past the touch slop starts scrolling: it reports the move,
                    // resets the last position, leaves the tap region and cancels any pending tap.
                    if (distance > mTouchSlopSquare) {
                        handled = mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                        mLastMotionX = x;
                        mLastMotionY = y;
                        mAlwaysInTapRegion = false;
                        mHandler.removeMessages(TAP);
                    }
                    // Checked only while still in the tap region, so once scrolling starts this
                    // flag keeps its value; with a slop of 8, a first move of 10 pixels (100
                    // against 64 and 400) leaves the tap region but not the bigger one.
                    if ((distance > mBiggerTouchSlopSquare)) {
                        mAlwaysInBiggerTapRegion = false;
                    }
                } else
                {
                    handled = mListener.onTouchMove(mCurrentDownEvent, event, scrollX, scrollY);
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                mStillDown = false;
                // Copied because the framework reuses the event object; the copy becomes
                // mPreviousUpEvent for the next double-tap test.
                MotionEvent currentUpEvent = MotionEvent.obtain(event);

                // The second up of a double tap reports touch up, then double-tap confirmation,
                // and posts no TAP.
                if (mIsDoubleTapping) {
                    handled |= mListener.onTouchUp(event);
                    handled |= mListener.onDoubleTapConfirmed(event);
                } else if (mAlwaysInTapRegion) {
                    handled |= mListener.onTouchUp(event);

                    // Posted without delay; a down that arrives before it is handled removes it
                    // and can form a double tap.
                    mHandler.sendEmptyMessage(TAP);
                } else {
                    //빠른 Pling처리를 위한 구현
                    //문서 이동시 발생(Scroll/Fling으로 구분)
                    //Fling 이벤트가 실행될 경우 아래 두줄의 위치를 고려할 것!
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity is in pixels per second, with each axis capped at the scaled
                    // maximum fling velocity. The fling result is ignored, and handled comes from
                    // onTouchUp.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);

                    final float velocityY = velocityTracker.getYVelocity();
                    final float velocityX = velocityTracker.getXVelocity();
                    mListener.onFling(mCurrentDownEvent, event, velocityX, velocityY);
                    handled = mListener.onTouchUp(event);
                }
                if (mPreviousUpEvent != null) {
                    mPreviousUpEvent.recycle();
                }
                mPreviousUpEvent = currentUpEvent;
                // The tracker is released after every up, and the next event obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsDoubleTapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
        }

        return handled;
    }
}
