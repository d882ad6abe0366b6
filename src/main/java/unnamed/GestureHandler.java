/*
 * Android Handler subclass; handleMessage reads each message's what code and takes no other
 * action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class GestureHandler extends Handler {
    public GestureHandler(RendererState state) {
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
