/*
 * Main-thread half of a fling frame: applies the fling task's latest scrollPos as the scroller's
 * horizontal offset, with y held at zero.
 */
package com.privenex.common.widget;

public final class ScrollToOffsetTask implements Runnable {

    public final WheelFlingTask task;

    public ScrollToOffsetTask( WheelFlingTask task ) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.scroller.scrollTo( task.scrollPos, 0 );
    }
}
