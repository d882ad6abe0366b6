/*
 * Filters key events. Events for which isMouseEvent returns true are consumed at once; every other
 * event is reported as not handled, after its Alt, Ctrl or Shift state is tracked. Ctrl and Shift
 * set the static paused and running flags on RendererState while held. Alt down queues message 100
 * on the state's handler with a 500 ms delay, and Alt up or any other key cancels it.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventHandler {

    public final InputEventHandler backHandler;

    public final RendererState modifierKeyState;

    public KeyEventHandler() {
        this.backHandler = new InputEventHandler();
        this.modifierKeyState = new RendererState();
    }

    public final boolean handleKeyEvent(KeyEvent it) {
        boolean mouseFlag = backHandler.isMouseEvent(it);
        if (mouseFlag) {
            return true;
        } else {
            RendererState state = this.modifierKeyState;
            int action = it.getAction();
            int keyCode = it.getKeyCode();

            // any key other than Alt cancels the pending Alt state
            if (keyCode != KeyEvent.KEYCODE_ALT_LEFT && keyCode != KeyEvent.KEYCODE_ALT_RIGHT) {
                // Removing message 100 cancels the Alt timer. Only an Alt held with no other key
                // for 500 ms lets it fire: Alt down at 0 ms followed by Alt up at 300 ms removes
                // it first.
                if (state.handler.hasMessages(100)) {
                    state.handler.removeMessages(100);
                }
                if (state.shown) {
                    state.shown = false;
                }
            } else if (action == KeyEvent.ACTION_DOWN) {
                // shown is set only when neither Ctrl (paused) nor Shift (running) is down, so
                // Ctrl+Alt or Shift+Alt leaves it false.
                if (!RendererState.paused
                        && !RendererState.running) {
                    state.shown = true;
                }
                // hidden marks that this press already queued the timer. Auto-repeated Alt down
                // events therefore neither requeue nor duplicate message 100, and Alt up clears
                // the mark.
                if (!state.hidden) {
                    state.hidden = true;
                    if (!state.handler.hasMessages(100)) {
                        state.handler.sendEmptyMessageDelayed(100, 500L);
                    }
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (state.shown) {
                    state.shown = false;
                }
                if (state.handler.hasMessages(100)) {
                    state.handler.removeMessages(100);
                }
                state.hidden = false;
            }
            // Ctrl and Shift also pass through the non-Alt branch above, so pressing one cancels a
            // pending Alt timer before its flag is set. The flags are static and shared by every
            // handler.
            switch (keyCode) {
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                    if (action == KeyEvent.ACTION_DOWN) {
                        RendererState.paused = true;
                    } else if (action == KeyEvent.ACTION_UP) {
                        RendererState.paused = false;
                    }
                    break;
                case KeyEvent.KEYCODE_SHIFT_LEFT:
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    if (action == KeyEvent.ACTION_DOWN) {
                        RendererState.running = true;
                    } else if (action == KeyEvent.ACTION_UP) {
                        RendererState.running = false;
                    }
                    break;
            }
            return false;
        }
    }
}
