/*
 * Adapts the document panel's touch handling for the viewer. The constructor turns on long-press
 * detection, and createImeProc installs a ViewerKeyHandler4 as the key handler. A touch-down in
 * INSERT_DRAG_TEXT_BOX mode is consumed: it sends message 55 to the fragment and opens the IME if
 * the engine then reports a caret. A touch-up first calls checkAndSwitchEngine on the fragment
 * before the default handling. Scrolls reach the base class only while isEngineOccupied returns
 * true and are dropped otherwise.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

public final class DocumentGestureHandler extends DocumentFragmentPanel {
    public DocumentGestureHandler(DocumentFragment documentFragment, DocSurfaceView docSurfaceView) {
        super(documentFragment, docSurfaceView);
        // The super constructor sets up gestureProc, but its detector may be null, so long-press
        // is enabled only when a detector exists.
        GestureDetector gestureDetector = this.gestureProc.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.setIsLongpressEnabled(true);
        }
    }

    @Override
    public final void createImeProc(DocumentFragment documentFragment, DocSurfaceView docSurfaceView) {
        this.keyHandler = new ViewerKeyHandler4(this, (EvBaseViewerFragment) documentFragment, docSurfaceView);
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        // The base handling always runs first, even when the text box branch below then replaces
        // its result with true.
        boolean handled = super.onTouchDown(event);
        if (this.fragment.getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX) {
            this.fragment.onActivityMsgProc(55, 0, 0, 0, 0, null);
            // Opens the IME only when message 55 has left the editor with an active caret (bCaret
            // 1).
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                onShowIme(true);
            }
            return true;
        }
        return handled;
    }

    @Override
    public final boolean onTouchUp(MotionEvent event) {
        ((EvBaseViewerFragment) this.fragment).checkAndSwitchEngine();
        return super.onTouchUp(event);
    }

    @Override
    public final void onScroll(int x, int y, int flags) {
        if (((EvBaseViewerFragment) this.fragment).isEngineOccupied()) {
            super.onScroll(x, y, flags);
        }
    }
}
