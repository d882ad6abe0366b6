/*
 * Adapts ZoomLimitProvider for a document fragment: turns on long-press detection, installs a
 * DocumentGestureDetector, lets the fragment check its engine on each touch-up, and forwards
 * guarded dispatches only while the engine is reported occupied.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class DocumentGestureHandler2 extends ZoomLimitProvider {

    public DocumentGestureHandler2(DocumentFragment fragment, DocSurfaceView view) {
        super(fragment, view);

        // Skipped when the viewer has no gesture detector.
        if (this.viewer.gestureDetector != null) {
            this.viewer.gestureDetector.setIsLongpressEnabled(true);
        }
    }

    @Override
    public final void createImeProc(DocumentFragment fragment, DocSurfaceView view) {
        this.detector = new DocumentGestureDetector(this, (EvBaseViewerFragment) fragment, view);
    }

    /**
     * checkAndSwitchEngine runs before the superclass handles the touch-up.
     */
    @Override
    public final boolean onTouchUp(@NonNull MotionEvent event) {
        ((EvBaseViewerFragment) this.fragment).checkAndSwitchEngine();

        return super.onTouchUp(event);
    }

    @Override
    public final void onDispatchGuarded(int commandId, int paramA, int paramB) {
        if (((EvBaseViewerFragment) this.fragment).isEngineOccupied()) {
            super.onDispatchGuarded(commandId, paramA, paramB);
        }
    }
}
