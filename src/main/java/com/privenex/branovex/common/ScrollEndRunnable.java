/*
 * Detects when a wheel scroll has ended. It is posted 200 ms after each scroll change and acts
 * only if the offset has not moved since then. If the scroll stopped somewhere other than the last
 * programmatic target, it snaps to the nearest item. Either way it reports the wheel's current
 * position to the listener, then resets lastScrollY to -1 so the next scroll is logged as a new
 * start.
 */
package com.privenex.branovex.common;

import com.privenex.util.CMLog;

public final class ScrollEndRunnable implements Runnable {
    public final WheelScrollVertical scrollView;

    public ScrollEndRunnable(WheelScrollVertical scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        WheelScrollVertical view = this.scrollView;
        // A different offset means scrolling is still going on; onScrollChanged will have reposted
        // this task to check again later.
        if (view.lastScrollY == view.getScrollY()) {
            WheelScrollVertical target = this.scrollView;
            int lastY = target.lastScrollY;
            CMLog.v(target.tag, "onScrollEnd " + lastY);
            if (target.targetY != lastY) {
                WheelViewVertical wheel = target.wheelView;
                int scrollY = target.getScrollY();
                int itemHeight = wheel.itemHeight;
                // With itemHeight 40 and scrollY 130, quotient is 3 and remainder 10; since 10 is
                // not greater than 30, item 3 is chosen. At scrollY 150 the remainder is 30, which
                // is greater than 10, so item 4 is chosen.
                int remainder = scrollY % itemHeight;
                int quotient = scrollY / itemHeight;
                // Snap to the nearest item
                WheelScrollVertical.selectFromScroll(target, remainder > itemHeight - remainder ? quotient + 1 : quotient);
                // The listener is cast to WheelButtonVertical, so any other implementation
                // registered here would throw ClassCastException.
                VideoViewListener listener = target.onItemScrollListener;
                if (listener != null) {
                    int currentPosition = target.wheelView.getCurrentPosition();
                    ((WheelButtonVertical) listener).sendMessage(currentPosition);
                }
            } else {
                VideoViewListener listener = target.onItemScrollListener;
                if (listener != null) {
                    int currentPosition = target.wheelView.getCurrentPosition();
                    ((WheelButtonVertical) listener).sendMessage(currentPosition);
                }
            }
            // Marks the scroll as finished so onScrollChanged treats the next change as a start.
            this.scrollView.lastScrollY = -1;
        }
    }
}
