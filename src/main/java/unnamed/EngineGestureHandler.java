/*
 * Wraps the base gesture handling of a viewer fragment with engine checks. Each touch up asks the
 * fragment to check and switch engine before base handling, and flings pass on only while the
 * engine is occupied. A touch down in text-box drag insertion mode is consumed here. The
 * constructor turns on long press, and createImeProc supplies a ViewerKeyHandler3 bound to the
 * same fragment.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

public final class EngineGestureHandler extends ZoomLimitProvider {
    @Override
    public final boolean onTouchUp(final MotionEvent motionEvent) {
        ((EvBaseViewerFragment)this.fragment).checkAndSwitchEngine();
        return super.onTouchUp(motionEvent);
    }
    
    public EngineGestureHandler(final DocumentFragment documentFragment, final ActionModeHost actionModeHost) {
        super(documentFragment, actionModeHost);
        final GestureDetector q = this.gestureHost.gestureDetector;
        if (q != null) {
            q.setIsLongpressEnabled(true);
        }
    }
    
    @Override
    public final void onFling(final int n, final int n2, final int n3) {
        if (((EvBaseViewerFragment)this.fragment).isEngineOccupied()) {
            super.onFling(n, n2, n3);
        }
    }
    
    @Override
    public final void createImeProc(final DocumentFragment documentFragment, final ActionModeHost actionModeHost) {
        this.imeProc = new ViewerKeyHandler3(this, (EvBaseViewerFragment)documentFragment, actionModeHost);
    }
    
    @Override
    public final boolean onTouchDown(final MotionEvent motionEvent) {
        final boolean onTouchDown = super.onTouchDown(motionEvent);
        // In INSERT_DRAG_TEXT_BOX mode the fragment gets message 55 and the touch is reported
        // consumed even if super returned false; the IME opens only when the editor caret flag is
        // 1.
        if (this.fragment != null && this.fragment.getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX) {
            this.fragment.onActivityMsgProc(55, 0, 0, 0, 0, null);
            if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                this.onShowIme(true);
            }
            return true;
        }
        return onTouchDown;
    }
}
