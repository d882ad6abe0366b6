/*
 * Sizes the wheel to the scroller's width, then posts a SelectionApplyTask so the pending
 * selection is applied after this message; it does nothing while the wheel is null.
 */
package com.privenex.common.widget;

public final class WidthUpdateTask implements Runnable {

    public final WheelScroll scroller;

    public WidthUpdateTask( WheelScroll scroller ) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {
        WheelScroll scroller = this.scroller;
        if (scroller.wheelView == null)
            return;
        scroller.wheelView.setParentWidth( scroller.getWidth() );
        scroller.post( new SelectionApplyTask( this ) );
    }
}
