/*
 * Gesture listener for the sheet tab bar. A confirmed single tap on the already selected tab opens
 * a tab popup at the tab's window position when editing is allowed, and a double tap on a selected
 * tab outside view mode opens the rename editor. Both read and replace state held on the tab bar
 * view, including its current popup.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.document.sheet.SheetEditorFragment;

public final class SheetEditorGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SheetTabBarView editorState;

    public SheetEditorGestureListener(SheetTabBarView sheetTabBarView) {
        super();
        this.editorState = sheetTabBarView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        SheetTabBarView sheetTabBarView = this.editorState;
        int orderCheck = sheetTabBarView.selectedIndex;
        // The tap is consumed but ignored while a drag is pending, when the current index differs
        // from the selected one, or when the selected tab is not flagged selected.
        if (sheetTabBarView.dragPending || sheetTabBarView.currentIndex != orderCheck || !((LabeledRow) sheetTabBarView.tabs.get(orderCheck)).selected) {
            return true;
        }
        // No popup opens while the keyboard is shown, the document is password protected, the view
        // is in view mode, or the document has a pivot table.
        if (!sheetTabBarView.sheetFragment.isKeyboardShown() && !sheetTabBarView.sheetFragment.getDocInfo().isPassword() && !sheetTabBarView.sheetFragment.isViewMode() && !sheetTabBarView.sheetFragment.IsPivotTableInDoc()) {
            if (sheetTabBarView.sheetFragment.isFormulaSelection()) {
                // A formula being edited is committed before the popup appears.
                sheetTabBarView.sheetFragment.commitFunctionEditText();
            }
            int[] outLocation = new int[2];
            LabeledRow orderCheck2 = (LabeledRow) sheetTabBarView.tabs.get(sheetTabBarView.selectedIndex);
            // The tab container's position in the window anchors the new popup.
            orderCheck2.container.getLocationInWindow(outLocation);
            SheetTabPopup orderCheck3 = sheetTabBarView.renameController;
            // Any existing popup is released before the new one replaces it, so the tab bar holds
            // one at a time.
            if (orderCheck3 != null) {
                orderCheck3.release();
            }
            SheetEditorFragment other = sheetTabBarView.sheetFragment;
            int i = sheetTabBarView.tabButtonWidth;
            other.IsPivotTableInDoc();
            sheetTabBarView.renameController = new SheetTabPopup(other, orderCheck, outLocation[0], outLocation[1], i, this.editorState);
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        if (!this.editorState.sheetFragment.isViewMode() && ((LabeledRow) this.editorState.tabs.get(this.editorState.selectedIndex)).selected) {
            this.editorState.showRenameEditor();
            return true;
        }
        // Returning false leaves the double tap unconsumed for other handlers.
        return false;
    }
}
