/*
 * Base touch handler for sheet editing. On each touch down it stores whether hitTester reports a
 * hit at the touch point, then defers to the base handling.
 */
package unnamed;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.SheetEditorFragment;

public abstract class SheetTouchHandler extends BaseGestureHandler
{
    public boolean touchedInSheet;
    public final SheetEditorFragment sheetEditor;
    
    public SheetTouchHandler(final DocumentFragment documentFragment, final ActionModeHost actionModeHost) {
        super(documentFragment, actionModeHost);
        this.touchedInSheet = false;
        // The cast makes construction fail for any fragment that is not a SheetEditorFragment.
        this.sheetEditor = (SheetEditorFragment)documentFragment;
    }
    
    @Override
    public boolean onTouchDown(final MotionEvent motionEvent) {
        // Coordinates are truncated to int before the hit test, so 12.7 becomes 12.
        this.touchedInSheet = hitTester.hitTest((int)motionEvent.getX(), (int)motionEvent.getY());
        return super.onTouchDown(motionEvent);
    }
}
