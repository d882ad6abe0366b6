/*
 * Holds an inverting Paint for a document fragment and drives caret blinking through a
 * DocumentState timer; the constructor calls updateCaretBlink last so blinking starts at once if
 * the engine already reports a visible caret.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class InvertColorHelper {
    public boolean invertColors;
    public DocumentState caretBlinkTimer;
    public DocumentFragment fragment;
    public ObjectHandleController renderer;
    public final Paint invertPaint;

    public InvertColorHelper(DocumentFragment fragment) {
        this.invertColors = false;
        this.caretBlinkTimer = new DocumentState();
        this.fragment = fragment;
        this.invertPaint = new Paint(1);
        // Maps each RGB channel to 255 minus itself and keeps alpha, e.g. red 200 becomes 55.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        this.invertPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        updateCaretBlink();
    }

    /**
     * Returns whether blinking is on: with no message 0 pending and bCaret 1 it installs a new
     * CaretBlinkTask and queues message 0 in 600 ms; with one pending it keeps it while bCaret is
     * 1, otherwise cancels it and drops the task.
     */
    public final boolean updateCaretBlink() {
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        if (!this.caretBlinkTimer.callback.hasMessages(0)) {
            if (caretInfo.bCaret == 1) {
                DocumentState timer = this.caretBlinkTimer;
                timer.presenter = new CaretBlinkTask(this);
                timer.lastTouch = 600L;
                timer.callback.removeMessages(0);
                timer.callback.sendEmptyMessageDelayed(0, 600L);
                return true;
            }
        } else if (caretInfo.bCaret == 1) {
            return true;
        } else {
            DocumentState timer = this.caretBlinkTimer;
            timer.callback.removeMessages(0);
            timer.presenter = null;
        }
        return false;
    }
}
