/*
 * Inline text menu for the sheet editor. It picks the selected text and the menu anchor from the
 * caret type, and adds text actions when something non-blank is selected.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public abstract class SheetCellActionHandler extends InlineMenuPopup {
    public final SheetEditorFragment sheetFragment;

    public SheetCellActionHandler(SheetEditorFragment sheetFragment, View view) {
        super(sheetFragment, view);
        this.sheetFragment = sheetFragment;
    }

    @Override
    public final String getSelectedText() {
        // Returns null without a fragment. Caret type 3 reads the marked string from the engine,
        // and every other type uses the cell text.
        if (this.sheetFragment == null) {
            return null;
        }
        if (this.baseObject.getCaretType() == 3) {
            return EvInterface.getInterface().IGetMarkString();
        }
        SheetEditorFragment fragment = this.sheetFragment;
        return fragment.getCellText();
    }

    @Override
    public final boolean canShow() {
        // isDraw starts false, so the result is whatever updateAnchorRect reports for the chosen
        // anchor.
        boolean isDraw = false;
        switch (this.baseObject.getCaretType()) {
            case 11:
            case 12:
                // Caret types 11 and 12 anchor to a zero-size point at the gesture cursor.
                int x = this.fragment.getDocScreenView().getGestureProc().getCursorX();
                int y = this.fragment.getDocScreenView().getGestureProc().getCursorY();
                isDraw |= this.updateAnchorRect(x, y, x, y);
                break;
            case 3:
                // Type 3 anchors to the provider's rectangle and switches menuMode to 3 only when
                // the anchor was updated.
                Rect rect = this.baseObject.rectProvider.getRect();
                isDraw |= this.updateAnchorRect(rect.left, rect.top, rect.right, rect.bottom);
                if (isDraw) {
                    this.menuMode = 3;
                    break;
                }
                break;
            default:
                // Other types span from the gesture's down point to its current point.
                GestureState state = this.baseObject.gestureState;
                int x1 = state.downPoint.x;
                int y1 = state.downPoint.y;
                int x2 = state.currentPoint.x;
                int y2 = state.currentPoint.y;
                isDraw |= this.updateAnchorRect(x1, y1, x2, y2);
                break;
        }
        return isDraw;
    }

    public final void addTextActions() {
        // Dial is offered for any non-blank selection; share, search and translate also require
        // external copy and paste to be enabled.
        if (!TextUtils.isEmpty(getSelectedText().trim())) {
            addInlineButton(EditAction.DIAL);
            if (B2BConfig.USE_ExternalCopyPaste()) {
                addInlineButton(EditAction.TEXT_SHARE);
                addInlineButton(EditAction.ONLINE_SEARCH);
                addInlineButton(EditAction.TRANSLATE);
            }
        }
    }
}
