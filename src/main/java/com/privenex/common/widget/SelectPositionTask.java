/*
 * Runnable that scrolls to the scroller's pending position, with false as the second argument,
 * without first updating the wheel's width.
 */
package com.privenex.common.widget;

public final class SelectPositionTask implements Runnable{

    public final WheelScroll scroller;

    public  SelectPositionTask( WheelScroll scroller ){
        this.scroller = scroller;
    }
    @Override
    public final void run(){
        scroller.scrollToPosition( scroller.pendingPosition , false );
    }
}
