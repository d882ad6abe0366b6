/*
 * Handles the Done action when a sheet tab is renamed. An empty name, or one that matches another
 * tab ignoring case, opens the modify-sheet dialog with 0 or 1 plus the tab listeners. Re-entering
 * the selected tab's own name only clears focus, and a new name goes to DocumentEngine.updateCell
 * with the selected index.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.branovex.enterprise.dialog.DialogViewType;

public final class SheetTabRenameListener implements TextView.OnEditorActionListener {
    public final SheetTabBarView tabOwner;

    public SheetTabRenameListener(SheetTabBarView tabOwner) {
        this.tabOwner = tabOwner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText editText = (EditText) view;
            if (editText.getText().length() <= 0) {
                tabOwner.sheetFragment.onDialog(DialogViewType.MODIFY_SHEET_TAP,
                        new Object[]{0, tabOwner.tabDragListener, tabOwner.tabLongClickListener});
                return true;
            }
            String enteredName = editText.getText().toString();
            int index = -1;
            for (int i = 0; i < tabOwner.tabs.size(); i++) {
                // The match ignores case: with tabs "Sheet1" and "Sheet2" and the second selected,
                // entering "sheet1" finds index 0, a duplicate.
                if (((SheetTabItem) tabOwner.tabs.get(i)).title.compareToIgnoreCase(enteredName) == 0) {
                    index = i;
                    break;
                }
            }
            if (index == tabOwner.selectedIndex) {
                editText.clearFocus();
                return true;
            }
            if (index != -1) {
                tabOwner.sheetFragment.onDialog(DialogViewType.MODIFY_SHEET_TAP,
                        new Object[]{1, tabOwner.tabDragListener, tabOwner.tabLongClickListener});
                // Sets renameMode and consumes the action without clearing focus from the field.
                tabOwner.renameMode = true;
                return true;
            }
            editText.clearFocus();
            DocumentEngine.getInstance().updateCell(
                    3, tabOwner.selectedIndex, 0, 0, 0, enteredName);
        }
        // Also returned after a successful rename and for other actions, so the default
        // editor-action handling still runs.
        return false;
    }
}
