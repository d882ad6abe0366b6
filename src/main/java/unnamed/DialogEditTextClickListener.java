/*
 * Dialog click handler that, if the tab bar's rename flag is set, focuses the rename field and
 * selects all its text, then shows the soft keyboard for that field.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogEditTextClickListener implements DialogInterface.OnClickListener {
    public final SheetTabBarView tabBar;

    public DialogEditTextClickListener(SheetTabBarView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int v) {
        if (this.tabBar.renameMode) {
            this.tabBar.renameEditText.requestFocus();
            EditText renameEditText = this.tabBar.renameEditText;
            renameEditText.setSelection(0, renameEditText.length());
        }

        KeyboardUtils2.showSoftInput(this.tabBar.renameEditText, this.tabBar.renameEditText);
        // Clearing the flag means a later click only shows the keyboard, without refocusing or
        // reselecting the text.
        this.tabBar.renameMode = false;
    }
}
