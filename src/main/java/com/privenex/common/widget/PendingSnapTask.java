/*
 * Runnable that hands the last recorded scroll offset to handleScrollEnd, skipping it when that
 * offset is -1, and leaves the offset unchanged.
 */
package com.privenex.common.widget;

public final class PendingSnapTask implements Runnable {

    public final WheelScroll scroller;

    public PendingSnapTask( WheelScroll scroller ) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {

        if (scroller.lastScrollX != -1)
            scroller.handleScrollEnd( scroller.lastScrollX );

    }
}
