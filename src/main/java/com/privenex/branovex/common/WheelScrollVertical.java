/*
 * ScrollView that moves a WheelViewVertical in steps of one item height. A selection either jumps
 * with scrollTo or animates with a Timer that runs a WheelScrollTask every 30 ms. A selection made
 * before the view has a usable height is kept in pendingPosition and replayed by
 * ScrollHeightRunnable and SelectionRestoreRunnable after onSizeChanged. Each scroll change
 * reposts ScrollEndRunnable 200 ms out, so it runs only once scrolling pauses.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.privenex.util.CMLog;

import java.util.Timer;

public class WheelScrollVertical extends ScrollView {
    /**
     * Last offset seen by onScrollChanged; -1 means no scroll is in progress.
     */
    public int lastScrollY;
    public final String tag;
    public final Handler handler;
    public WheelViewVertical wheelView;
    /**
     * Notified by ScrollEndRunnable when a scroll settles; WheelButtonVertical registers itself
     * here.
     */
    public VideoViewListener onItemScrollListener;
    public final ScrollEndRunnable scrollEndRunnable;
    /**
     * Pixel offset of the last requested position; ScrollEndRunnable skips snapping when the
     * scroll stopped exactly there.
     */
    public int targetY;
    /**
     * Position waiting for a usable height, or -1 when none is waiting.
     */
    public int pendingPosition;
    /**
     * Current animation timer; scrollToPosition cancels any old one before starting a new one.
     */
    public Timer timer;
    public final Object scrollLock;

    /**
     * Static entry point that lets ScrollEndRunnable reach the private animated setSelection.
     */
    public static void selectFromScroll(WheelScrollVertical scrollView, int position) {
        scrollView.setSelection(position);
    }

    public void setOnItemSelectListener(VideoSurfaceCallback callback) {
    }

    /**
     * Converts an item index to a pixel offset, so with itemHeight 40 position 3 targets 120.
     * Nothing happens when the view is already at that offset.
     */
    public final void scrollToPosition(int position, boolean smooth) {
        this.targetY = position * this.wheelView.itemHeight;
        CMLog.d(tag, "scrollToPosition ==>mTargetY:" + this.targetY + "," + this.getScrollY());
        if (this.targetY != this.getScrollY()) {
            if (!smooth) {
                // The jump is skipped when the view is under 3 px tall, but targetY has already
                // been updated.
                if (this.getHeight() < 3) {
                    CMLog.d(this.tag, "returned");
                } else {
                    this.scrollTo(0, this.targetY);
                }
            } else {

                final int targetY = this.targetY;
                final int getScrollY = getScrollY();
                if (getScrollY != targetY) {
                    // The lock makes cancelling and replacing the timer a single step when calls
                    // overlap.
                    synchronized (this.scrollLock) {
                        Timer mLocalTimer = this.timer;
                        if (mLocalTimer != null) {
                            mLocalTimer.cancel();
                            mLocalTimer = null;
                            this.timer = null;
                        }
                        if (mLocalTimer != null) {
                            return;
                        }

                        this.timer = new Timer();
                        final int height = getHeight();
                        final int visibleHeight = this.wheelView.getVisibleHeight();
                        final int abs = Math.abs(getScrollY - targetY);
                        // A distance of at least one view height starts WheelScrollTask with
                        // false, a shorter one with true; both start after 30 ms and repeat every
                        // 30 ms.
                        if (abs >= height) {
                            this.timer.schedule(new WheelScrollTask(this, false, getScrollY, targetY, visibleHeight), 30L, 30L);
                            return;
                        }
                        this.timer.schedule(new WheelScrollTask(this, true, getScrollY, targetY, visibleHeight), 30L, 30L);
                    }
                }

            }
        }
    }

    /**
     * Starts with no pending position, no scroll in progress and no timer; the Handler binds to
     * the looper of the thread that creates the view.
     */
    public WheelScrollVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tag = "WheelScrollVertical";
        this.pendingPosition = -1;
        this.lastScrollY = -1;
        this.timer = null;
        this.scrollLock = new Object();
        this.setSmoothScrollingEnabled(true);
        this.handler = new Handler();
        this.scrollEndRunnable = new ScrollEndRunnable(this);
    }

    /**
     * While disabled, scroll changes are ignored entirely, including the parent call and the
     * redraw. Otherwise each change records the offset and pushes ScrollEndRunnable back to 200 ms
     * from now.
     */
    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (!this.isEnabled()) {
        } else {
            if (this.lastScrollY == -1) {
                CMLog.v(tag, "onScrollStart :" + oldt);
            }

            this.lastScrollY = t;
            this.handler.removeCallbacks(this.scrollEndRunnable);
            this.handler.postDelayed(this.scrollEndRunnable, 200L);

            super.onScrollChanged(l, t, oldl, oldt);
            // Only the band of the wheel around the current offset is invalidated, because onDraw
            // paints items near scrollY only.
            wheelView.invalidate(new Rect(0, t - 100, this.wheelView.getWidth() + 20, t + this.wheelView.getHeight() + 100));
        }
    }

    /**
     * Posting defers the item height calculation until this layout pass has finished.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.post(new ScrollHeightRunnable(this));
    }

    /**
     * Returning true while disabled consumes touches, so the wheel cannot be dragged.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return !this.isEnabled() ? true : super.onTouchEvent(ev);
    }

    /**
     * Returns the value at the current position, not the index; ArrayList.get throws when the
     * position is -1 or out of range.
     */
    public int getData() {
        WheelViewVertical wheelView = this.wheelView;
        int position = wheelView.getCurrentPosition();
        return (Integer) wheelView.items.get(position);
    }

    /**
     * Clamps the position to the list and stores it. It animates only when the view has a height
     * and the wheel is at least as tall as the view; otherwise the position waits in
     * pendingPosition. With 10 items, -2 becomes 0 and 12 becomes 9, and with an empty list the
     * result is -1.
     */
    private void setSelection(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position > wheelView.getDataCount() - 1) {
            position = this.wheelView.getDataCount() - 1;
        }
        wheelView.setCurrentPosition(position);
        int height = this.getHeight();
        if (height != 0 && wheelView.getHeight() >= height) {
            this.pendingPosition = -1;
            this.scrollToPosition(position, true);
        } else {
            this.pendingPosition = position;
        }
    }

    /**
     * Same rules as setSelection, but it jumps without animation; SelectionRestoreRunnable calls
     * it to replay pendingPosition.
     */
    public void setSelectionDirect(int position) {
        if (position < 0) {
            position = 0;
        }
        if (position > wheelView.getDataCount() - 1) {
            position = this.wheelView.getDataCount() - 1;
        }
        wheelView.setCurrentPosition(position);
        int height = this.getHeight();
        if (height != 0 && wheelView.getHeight() >= height) {
            this.pendingPosition = -1;
            this.scrollToPosition(position, false);
        } else {
            this.pendingPosition = position;
        }
    }

    /**
     * Animated jump to the first item, or in scrollToEnd to the last, used by long presses.
     */
    public final void scrollToStart() {
        this.setSelection(0);
    }

    public final void scrollToEnd() {
        this.setSelection(wheelView.getDataCount() - 1);
    }

    /**
     * Returns -1 for an empty list.
     */
    public int getMaxDataIndex() {
        return wheelView.getDataCount() - 1;
    }

    public int getSelectedItemPosition() {
        return wheelView.getCurrentPosition();
    }

    public void setOnItemScrollListener(VideoViewListener listener) {
        this.onItemScrollListener = listener;
    }

    public WheelViewVertical getView() {
        return this.wheelView;
    }

    public void setView(WheelViewVertical wheelView) {
        this.wheelView = wheelView;
    }
}
