package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class PressResetHandler extends Handler {

    public PressResetHandler(InputEventHandler inputEventHandler) {
    }

    // Clears the pressed state of the view carried by message 101
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 101) {
            View v = (View) msg.obj;
            // A null object, or a view already released, is left alone. Other message codes are
            // ignored.
            if (v != null && v.isPressed()) {
                v.setPressed(false);
            }
        }
    }
}
