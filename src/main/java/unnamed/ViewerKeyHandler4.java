/*
 * Key handler for a viewer fragment. While the fragment's action mode has ordinal 1, 2 or 18, it
 * consumes keys itself; in other modes it defers to ImeKeyHandler.
 */
package unnamed;

import android.view.KeyEvent;

import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class ViewerKeyHandler4 extends ImeKeyHandler {

    public final EvBaseViewerFragment viewer;

    public ViewerKeyHandler4(DocumentGestureHandler gesture, EvBaseViewerFragment viewer, DocSurfaceView surface) {
        super(gesture, viewer, surface, viewer);
        this.viewer = viewer;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check relies on the declaration order of InteractionMode constants, so reordering
        // them changes which modes match. Back returns false and is left to other handlers.
        int ordinal = viewer.getActionMode().ordinal();
        if (ordinal != 1 && ordinal != 2 && ordinal != 18) {
            return super.onKeyDown(keyCode, event);
        }
        // In these modes every key except back is consumed
        return keyCode != KeyEvent.KEYCODE_BACK;
    }
}
