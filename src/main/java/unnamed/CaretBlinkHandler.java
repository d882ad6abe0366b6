/*
 * Drives a caret blink cycle. Each what == 0 message first checks whether the editor's caret info
 * reports bCaret == 1. If it does, the handler flips invertHelper.invertColors and sends
 * ON_NEED_TO_CURSOR_DRAW to the fragment. It then queues the next what == 0 message on
 * owner.callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;

public final class CaretBlinkHandler extends Handler{
    
    public final DocumentState owner;
    
    public CaretBlinkHandler(DocumentState owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            // Clears any what == 0 messages still pending on this handler before the next one is
            // queued below.
            removeMessages(0);
            if (owner.presenter != null) {
                if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                    owner.presenter.invertHelper.invertColors = !owner.presenter.invertHelper.invertColors;
                    if(owner.presenter.invertHelper.renderer != null) {
                        // drawSuspended is true only while the cursor-draw event runs and is
                        // cleared right after. Each step checks renderer for null on its own.
                        owner.presenter.invertHelper.renderer.drawSuspended = true;
                    }
                    if(owner.presenter.invertHelper.fragment != null) {
                        owner.presenter.invertHelper.fragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_NEED_TO_CURSOR_DRAW, 0, 0, 0, 0);
                    }
                    if(owner.presenter.invertHelper.renderer != null) {
                        owner.presenter.invertHelper.renderer.drawSuspended = false;
                    }
                }
            }
            DocumentState state = owner;
            // The next message is queued even when the caret was not toggled. owner.lastTouch is
            // the delay in milliseconds.
            state.callback.sendEmptyMessageDelayed(0, state.lastTouch);
        }
    }
}
