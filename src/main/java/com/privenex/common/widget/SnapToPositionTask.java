/*
 * Settle check: if the offset still equals lastScrollX, scrolling has stopped, so handleScrollEnd
 * runs once and lastScrollX is reset to -1 to show that no end is pending.
 */
package com.privenex.common.widget;

public final class SnapToPositionTask implements Runnable {

    public final WheelScroll scroller;

    public SnapToPositionTask( WheelScroll scroller ) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {
        if( scroller.lastScrollX == scroller.getScrollX() ) {
            scroller.handleScrollEnd( scroller.lastScrollX );
            scroller.lastScrollX = -1;
        }
    }
}
