/*
 * Makes the keyboard's Done action act like a hardware Enter key on the sheet edit field. When the
 * fragment is in edit-field mode, it first records the field's selection bounds on the fragment.
 * The focus listener and the handler's invalid-formula path later restore them.
 */
package com.privenex.document.sheet;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SheetEditorActionListener implements TextView.OnEditorActionListener {
    public final SheetEditorFragment fragment;

    public SheetEditorActionListener(SheetEditorFragment sheet) {
        this.fragment = sheet;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean isActionDown = false;
        // 6 is the IME_ACTION_DONE action id; all other actions return false so the default
        // handling still runs.
        if (actionId == 6) {
            if (this.fragment.IsSheetEditFieldMode()) {
                SheetEditorFragment.setCachedSelectionStart(this.fragment, SheetEditorFragment.getEditField(this.fragment).getSelectionStart());
                SheetEditorFragment.setCachedSelectionEnd(this.fragment, SheetEditorFragment.getEditField(this.fragment).getSelectionEnd());
            }

            // Sends a complete Enter press, ACTION_DOWN then ACTION_UP with KEYCODE_ENTER (66), so
            // key listeners on the field see both halves.
            SheetEditorFragment.getEditField(this.fragment).dispatchKeyEvent(new KeyEvent(0, 66));
            SheetEditorFragment.getEditField(this.fragment).dispatchKeyEvent(new KeyEvent(1, 66));
            // Returning true marks the Done action as consumed.
            isActionDown = true;
        }

        return isActionDown;
    }
}
