/*
 * Posted after a size change, it passes the scroll view's height to the wheel so item height and
 * content height are recomputed. It then posts a second task to apply any selection that was
 * deferred.
 */
package com.privenex.branovex.common;

public final class ScrollHeightRunnable implements Runnable {
    public final WheelScrollVertical scrollView;

    public ScrollHeightRunnable(WheelScrollVertical scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        WheelScrollVertical scroll = this.scrollView;
        WheelViewVertical wheel = scroll.wheelView;
        // No wheel has been attached yet, so there is nothing to size.
        if (wheel == null) {
            return;
        }
        wheel.setParentHeight(scroll.getHeight());
        // Posting rather than running inline lets the new wheel layout take effect before the
        // deferred selection scrolls.
        this.scrollView.post(new SelectionRestoreRunnable(this));
    }
}
