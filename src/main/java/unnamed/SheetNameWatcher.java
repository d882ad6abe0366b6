/*
 * Guards the sheet-rename field of a SheetTabBarView. beforeTextChanged snapshots the text, and
 * either callback flags a newline. afterTextChanged restores the snapshot when flagged, then
 * checks the length.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.branovex.enterprise.dialog.DialogViewType;

public final class SheetNameWatcher implements TextWatcher {
    public final SheetTabBarView owner;
    public boolean newlineEntered;
    public String previousText;

    public SheetNameWatcher(SheetTabBarView owner) {
        this.owner = owner;
        newlineEntered = false;
        previousText = "";
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.newlineEntered) {
            // The watcher is detached around setText so restoring the snapshot does not re-enter
            // it. All text is then selected.
            this.owner.renameEditText.removeTextChangedListener(owner.renameTextWatcher);
            this.owner.renameEditText.setText(this.previousText);
            this.owner.renameEditText.addTextChangedListener(owner.renameTextWatcher);
            this.owner.renameEditText.setSelection(0, owner.renameEditText.length());
        }
        String curText = owner.renameEditText.getText().toString();
        // At 31 or more characters a toast is shown; the text itself is left as is.
        if (curText.length() >= 31) {
            ToastManager.INSTANCE.onMessageCenter(owner.activity, R.string.sheet_tab_name_limit_msg);
        } else if (curText.length() <= 0) {
            // Empty text opens the MODIFY_SHEET_TAP dialog, passing 0 and the tab's drag and
            // long-click listeners.
            this.owner.sheetFragment.onDialog(DialogViewType.MODIFY_SHEET_TAP, new Object[]{0, this.owner.tabDragListener, this.owner.tabLongClickListener});
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // The flag is reset on every edit. It is also set when the text before the edit already
        // held a newline.
        this.newlineEntered = false;
        String previous = text.toString();
        this.previousText = previous;
        if (previous.contains("\n")) {
            this.newlineEntered = true;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.toString().contains("\n")) {
            this.newlineEntered = true;
        }
    }
}
