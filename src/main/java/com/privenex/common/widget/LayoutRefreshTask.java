/*
 * Runnable that resizes the wheel to the scroller's current width, then scrolls to the scroller's
 * pending position, passing false as the second argument.
 */
package com.privenex.common.widget;

public final class LayoutRefreshTask implements Runnable {

    public final WheelScroll scroller;

    public LayoutRefreshTask( WheelScroll scroller ) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {

        scroller.wheelView.setParentWidth( scroller.getWidth() );
        scroller.scrollToPosition( scroller.pendingPosition , false);

    }
}
