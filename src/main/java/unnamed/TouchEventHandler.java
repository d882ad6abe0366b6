/*
 * Handler that turns queued messages into gesture callbacks on its SheetTouchHandler2 owner. A
 * message with what 0 sends onSingleTapConfirmed with the owner's stored downEvent, but only while
 * isTouchDown is false. what 1 passes the bundled MotionEvent to isStylusEvent when input is
 * unlocked and arg1 equals getPenMode(). what 3 sends onShowPress, and every other what value is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

public final class TouchEventHandler extends Handler {
    public final SheetTouchHandler2 owner;
    
    public TouchEventHandler(SheetTouchHandler2 handler) {
        this.owner = handler;
    }
    
    @Override
    public final void handleMessage(Message message) {

        int what = message.what;
        switch (what) {
            case 0:
                SheetTouchHandler2 tapOwner = this.owner;
                if ((tapOwner.listener != null) && (tapOwner.isTouchDown == false)) {
                	tapOwner.listener.onSingleTapConfirmed( tapOwner.downEvent );
                }
            	break;
            case 1:
                SheetTouchHandler2 penOwner = this.owner;
                // Checked before the event is unpacked, so a locked owner drops pen messages
                // without reading their bundle.
                if (penOwner.inputLocked) {
                	break;
                }
                // Senders must store the event in the message data under the key "MotionEvent".
                MotionEvent penEvent = (MotionEvent) message.getData().getParcelable("MotionEvent");
                if ((penOwner.listener != null) && (message.arg1 == SheetTouchHandler2.getPenMode())) {
                	((SheetGestureListener) penOwner.listener).isStylusEvent( penEvent );
                }
            	break;
            case 3:
                MotionEvent pressEvent = (MotionEvent) message.getData().getParcelable("MotionEvent");
                SheetTouchHandler2 pressOwner = this.owner;
                if (pressOwner.listener != null) {
                	pressOwner.listener.onShowPress(pressEvent);
                }
            	break;
            default:
            	break;
        }
    }
}
