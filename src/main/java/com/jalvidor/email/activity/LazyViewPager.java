/*
 * Turns a mostly horizontal drag into at most one Listener callback per gesture, without passing
 * touches to ViewPager's own drag handling. ACTION_DOWN records the start point, each move
 * compares displacement against that point, and UP or CANCEL clear the per-gesture state. While
 * mTouchLocked is true, onInterceptTouchEvent takes events away from children and onTouchEvent
 * ignores down and move events. FixedSpeedScroller replaces any requested scroll duration with one
 * fixed when it is constructed.
 */
package com.jalvidor.email.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager that handles touch events itself and reports horizontal swipes to a
 * {@link Listener} instead of scrolling. Child touches are intercepted while touch is locked.
 */
public class LazyViewPager extends ViewPager {

    /**
     * A move counts as vertical when vertical travel exceeds 1.2 times horizontal travel; for
     * example dx=10, dy=13 is vertical because 13 > 12.
     */
    private static final float FACTOR = 1.2f;

    /**
     * Shared by all instances; -1 means not yet read, so the first constructed instance fills it
     * from its ViewConfiguration.
     */
    private static int sTouchSlop = -1;

    /**
     * Set once a swipe is reported, so a gesture fires onChangePage at most once until UP or
     * CANCEL clears it.
     */
    private boolean mTouchHandled = false;
    /**
     * Set to -1 by UP or CANCEL; ACTION_MOVE applies the vertical check only while this is
     * non-negative.
     */
    private float mLastY;
    private float mInitialTouchPosX;
    private float mInitialTouchPosY;

    private Listener mListener;

    /**
     * Whether or not touch events are locked. True if locked, false otherwise.
     */
    public boolean mTouchLocked;

    public interface Listener {

        public void onChangePage(SwipeDirection direction);
    }

    public enum SwipeDirection {
        LEFT,
        RIGHT
    }

    public LazyViewPager(Context context) {
        this(context, null /* attrs */);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (sTouchSlop == -1) {
            sTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returning true while locked sends every event to this view's onTouchEvent instead of to
        // its children.
        return mTouchLocked;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mTouchLocked) {
                    mLastY = ev.getY();
                    mInitialTouchPosX = ev.getX();
                    mInitialTouchPosY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                mTouchHandled = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!mTouchLocked) {
                    if (mLastY >= 0) {
                        // Compute delta X and Y first
                        final float curY = ev.getY();
                        final float curX = ev.getX();
                        final float deltaY = Math.abs(curY - mInitialTouchPosY);
                        final float deltaX = Math.abs(curX - mInitialTouchPosX);
                        if (deltaY > FACTOR * deltaX) {
                            // The initial direction was vertical, ignore
                            mLastY = ev.getY();
                            break;
                        }
                    }
                    mLastY = ev.getY();
                    // Measured from the ACTION_DOWN point, not from the last move: a start at
                    // x=200 and a current x=150 give -50, which reports LEFT once it exceeds the
                    // slop.
                    final float delta = ev.getX() - mInitialTouchPosX;
                    if (Math.abs(delta) > sTouchSlop && !mTouchHandled) {
                        mTouchHandled = true;
                        if (mListener != null) {
                            mListener.onChangePage(delta < 0 ?
                                    SwipeDirection.LEFT : SwipeDirection.RIGHT);
                        }
                    }
                }
                break;
            }
        }

        // Consuming every event keeps the gesture's later move and up events coming to this view.
        return true;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public static final class FixedSpeedScroller extends Scroller {

        private static final int DEFAULT_DURATION = 300;

        private int mDuration = DEFAULT_DURATION;

        /**
         * The duration argument replaces the 300 ms default, and both startScroll overloads then
         * use it.
         */
        public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore recieved duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore recieved duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

}
