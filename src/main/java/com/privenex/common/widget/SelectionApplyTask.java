/*
 * WidthUpdateTask posts this after it sets the wheel width, so the pending position is applied on
 * a later message; a value of -1 means there is none and is skipped.
 */
package com.privenex.common.widget;

public final class SelectionApplyTask implements Runnable {

    public final WidthUpdateTask owner;

    public SelectionApplyTask( WidthUpdateTask owner ) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        WheelScroll scroller = owner.scroller;
        if (scroller.pendingPosition != -1) {
            scroller.setSelectionDirect(scroller.pendingPosition);
        }
    }
}
