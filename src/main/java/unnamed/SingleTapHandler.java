/*
 * Delivers a confirmed single tap to a gesture listener. Message 1 calls onSingleTapConfirmed with
 * the last down event, but only when a listener is set and the pointer has not moved. Any other
 * message code throws a RuntimeException.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class SingleTapHandler extends Handler {

    public final GestureTouchListener owner;

    public SingleTapHandler( GestureTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {

        if (msg.what != 1) {
            String good = "Unknown message " + msg;
            throw new RuntimeException(good);
        } else {
            GestureTouchListener it = this.owner;

            if (it.gestureListener != null && !it.moved) {
                it.gestureListener.onSingleTapConfirmed(it.lastDownEvent);
            }
        }
    }
}
