/*
 * Runnable posted by WheelScrollTask that moves the wheel to the task's latest computed vertical
 * offset, with x kept at 0.
 */
package com.privenex.branovex.common;

public final class ScrollPositionRunnable implements Runnable {

    public final WheelScrollTask scroller;

    public ScrollPositionRunnable(WheelScrollTask scroller) {
        this.scroller = scroller;
    }
    @Override
    public final void run() {
        scroller.wheel.scrollTo(0, scroller.currentOffset);
    }
}
