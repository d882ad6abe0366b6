/*
 * Gesture handler that uses the host's current InteractionMode and the drawer's object type to
 * decide two things: whether to cancel the inherited touch helper, and whether the drawer paints
 * its overlay. shouldBlockTouch only chooses whether to cancel before it consumes the event.
 * drawOverlay combines a flag derived from the document type with the action-mode ordinal. host,
 * drawer and touchHelper all come from GestureProc.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privenex.office.InteractionMode;
import com.privenex.office.docview.EvBaseView;
import com.privenex.porting.B2BConfig;

/**
 * Touch handling and overlay drawing while pen, find and similar modes are active.
 */
public class PenModeOverlay extends GestureProc {

    public PenModeOverlay(DocSurfaceView rootLayout) {
        super(rootLayout);
    }

    /**
     * Consumes every touch. Outside the pen, TTS and panning modes the touch helper
     * is cancelled when the current object type is 3.
     */
    @Override
    public boolean shouldBlockTouch(MotionEvent motionEvent) {
        // In the five pen modes, TTS and EDIT_PANNING nothing is cancelled, so any touch-helper
        // gesture already in progress keeps running.
        if (this.host.getActionMode() != InteractionMode.PEN_DRAW
                && this.host.getActionMode() != InteractionMode.PEN_HIGHLIGHT
                && this.host.getActionMode() != InteractionMode.PEN_RULER
                && this.host.getActionMode() != InteractionMode.PEN_LASSO
                && this.host.getActionMode() != InteractionMode.PEN_ERASE
                && this.host.getActionMode() != InteractionMode.TTS
                && this.host.getActionMode() != InteractionMode.EDIT_PANNING) {

            // FIND and PAGE_MOVE take a separate branch that applies the same object-type-3 cancel
            // before returning true.
            if (this.host.getActionMode() != InteractionMode.FIND
                    && this.host.getActionMode() != InteractionMode.PAGE_MOVE) {

                if (this.drawer.getObjectType() == 3) {
                    this.touchHelper.cancel();
                }
                return true;
            }
            if (this.drawer.getObjectType() == 3) {
                this.touchHelper.cancel();
            }
        }
        return true;
    }

    /**
     * Draws the overlay for the current action mode.
     */
    @Override
    public void drawOverlay(Canvas canvas, EvBaseView evBaseView) {
        // The flag starts true and stays true for document types 1-3, 6-8, 10 and 17-22; any other
        // type clears it, so type 5, for example, gives false.
        boolean sheetModeFlag = true;
        switch (this.host.getDocInfo().getDocType()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 10:
                break;
            case 16:
                // Type 16 keeps the flag only while B2BConfig enables the CSV editor; otherwise it
                // is cleared like an unlisted type.
                if (B2BConfig.USE_CSVEditor()) {
                    sheetModeFlag = true;
                    break;
                }
                sheetModeFlag = false;
                break;
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                break;
            default:
                sheetModeFlag = false;
                break;
        }
        // Without a drawer nothing can be painted, so the method returns after computing the flag.
        if (this.drawer == null) {
            return;
        }
        // The cases use the mode's ordinal rather than named constants, so reordering
        // InteractionMode changes which modes draw.
        int ordinal = this.host.getActionMode().ordinal();
        switch (ordinal) {
            case 1:
            case 6: {
                // FIND on a sheet document draws nothing for ordinals 1 and 6.
                if (this.host.getActionMode() == InteractionMode.FIND
                        && this.host.getDocInfo().isSheetType()) {
                    return;
                }
                // In lasso mode with a drawer object of type 6, this combined test can suppress
                // drawing; otherwise ordinals 1 and 6 draw.
                if ((this.drawer.getObjectType() == 11 || this.drawer.getObjectType() == 12 || sheetModeFlag)
                        && this.host.getActionMode() == InteractionMode.PEN_LASSO
                        && this.drawer.getObjectType() == 6) {
                    return;
                }
                this.drawer.draw(canvas);
                return;
            }
            case 2: {
                this.drawer.draw(canvas);
                return;
            }
            default: {
                // Ordinals 15 to 17 always draw, whatever the document type.
                switch (ordinal) {
                    case 15:
                    case 16:
                    case 17:
                        this.drawer.draw(canvas);
                        return;
                    default:
                }
                // Of the remaining ordinals, only 0 and 18-21 reach the flag test; all others
                // return without drawing.
                switch (ordinal) {
                    case 0:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        break;
                    default:
                        return;
                }
                // For example, type 16 with the CSV editor off gives a false flag, so ordinals 0
                // and 18-21 draw nothing while ordinal 2 and 15-17 still draw.
                if (sheetModeFlag) {
                    this.drawer.draw(canvas);
                    return;
                }
                return;
            }
        }
    }
}
