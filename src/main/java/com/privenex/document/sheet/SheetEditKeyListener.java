/*
 * Handles hardware key presses on the sheet's function edit field and decides, per key, whether
 * the fragment and document engine take the key or the field's own editing does. Enter finishes
 * formula input, commits the field or refocuses it. Arrows go to the engine at the field's edges
 * in field mode. The two delete keys only record an action for SheetTextWatcher to read when the
 * text change arrives. Returning true consumes the key, and returning false lets the field handle
 * it normally.
 */
package com.privenex.document.sheet;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.util.CMLog;

import unnamed.DocumentEngine;
import unnamed.SheetTabAction;

public final class SheetEditKeyListener implements View.OnKeyListener {

    public final SheetEditorFragment fragment;

    public SheetEditKeyListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // These are Android KeyEvent codes: DPAD_UP, DPAD_DOWN, DPAD_RIGHT, DPAD_LEFT, ENTER,
        // FORWARD_DEL and DEL (backspace).
        final int ARROW_UP = 19;
        final int ARROW_DOWN = 20;
        final int ARROW_RIGHT = 22;
        final int ARROW_LEFT = 21;
        final int ENTER = 66;
        final int DEL = 112;
        final int BACK_DEL = 67;
        switch (keyCode) {

            // Enter is always consumed, and every branch clears the text-editing flag first;
            // SheetTextWatcher sets it back after the next forwarded change.
            case ENTER:
                SheetEditorFragment.setTextEditing(fragment, false);
                if (fragment.hasFormula()) {
                    DocumentEngine.getInstance().setEditMode(0);
                    DocumentEngine.getInstance().reset();
                    fragment.mEventHandler.sendEmptyMessage(256);
                    fragment.onSheetTabBarEvent(SheetTabAction.REFRESH);
                } else {
                    if (fragment.IsSheetEditFieldMode()) {
                        fragment.commitFunctionEditTextByKeyPad();
                    } else {
                        try {
                            // A failure moving the caret to the start is only logged, so the focus
                            // request and engine reset still run.
                            SheetEditorFragment.getFunctionEditText(fragment).setSelection(0, 0);
                        } catch (Exception e) {
                            CMLog.e("SheetEditorFragment", "Error occurred : " + e.getMessage());
                        }
                        SheetEditorFragment.getFunctionEditText(fragment).requestFocus();
                        DocumentEngine.getInstance().reset();
                        fragment.setEditMode(4, false);
                    }
                }
                return true;
            case BACK_DEL:
                // Backspace is recorded only while a formula is present and is not consumed, so
                // the field still deletes and SheetTextWatcher then sees BackDelete.
                if (fragment.hasFormula()) {
                    SheetEditorFragment.setEditAction(fragment, SheetEditAction.BackDelete);
                    SheetEditorFragment.setKeyActionPending(fragment, true);
                }
                break;
            case ARROW_UP:

                // In field mode, up and down go to the engine with a mode value and are consumed;
                // otherwise the field handles them.
                if (fragment.IsSheetEditFieldMode()) {
                    DocumentEngine.getInstance().setEditMode(4);
                    DocumentEngine.getInstance().reset();

                    return true;
                }
                break;
            case ARROW_DOWN://down
                if (fragment.IsSheetEditFieldMode()) {
                    DocumentEngine.getInstance().setEditMode(2);
                    DocumentEngine.getInstance().reset();
                    return true;
                }
                break;
            case ARROW_LEFT://left
                // At caret position 0, left goes to the engine in field mode and is swallowed
                // outside it; anywhere else it moves the caret normally.
                if (fragment.IsSheetEditFieldMode() && SheetEditorFragment.getFunctionEditText(fragment).getSelectionStart() == 0) {
                    DocumentEngine.getInstance().setEditMode(5);
                    DocumentEngine.getInstance().reset();
                    return true;
                }

                if (SheetEditorFragment.getFunctionEditText(fragment).getSelectionStart() == 0) {
                    return true;
                }
                break;

            case ARROW_RIGHT: {
                // Right mirrors left at the text end, where selection end equals the text length,
                // e.g. 5 for "=A1+2".
                if (fragment.IsSheetEditFieldMode()) {
                    int iEndPos = SheetEditorFragment.getFunctionEditText(fragment).getSelectionEnd();
                    if (iEndPos == SheetEditorFragment.getFunctionEditText(fragment).getText().toString().length()) {
                        DocumentEngine.getInstance().setEditMode(3);
                        DocumentEngine.getInstance().reset();
                        return true;
                    }
                }
                int iEndPos = SheetEditorFragment.getFunctionEditText(fragment).getSelectionEnd();
                if (iEndPos == SheetEditorFragment.getFunctionEditText(fragment).getText().toString().length()) {
                    return true;
                }
                break;
            }

            case DEL:
                // Forward delete is recorded like backspace, but as Delete.
                if (fragment.hasFormula()) {
                    SheetEditorFragment.setEditAction(fragment, SheetEditAction.Delete);
                    SheetEditorFragment.setKeyActionPending(fragment, true);
                }
                break;
        }
        return false;
    }
}
