/*
 * Keeps the sheet edit field, the document engine and the inline menu in step as the field gains
 * or loses focus. Losing focus stores the field's selection on the fragment. Regaining focus puts
 * it back, so a caret survives trips out of the field. Each change first syncs the fragment's
 * focus state. Gaining focus may reset the engine and switch to formula edit mode, then refreshes
 * and records the current text. Losing focus hides popups and may move the engine into edit mode
 * 6.
 */
package com.privenex.document.sheet;

import android.view.View;

import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.DocumentEngine;
import unnamed.SheetPopupController;

public final class SheetFocusListener implements View.OnFocusChangeListener {
    public final SheetEditorFragment fragment;

    public SheetFocusListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SheetEditorFragment.syncFocusState(this.fragment);
        if(hasFocus) {
            this.fragment.hideInlineMenu();
            // Outside function mode the engine is reset. A cell that already has a formula is then
            // put in edit mode 16.
            if(!this.fragment.IsSheetFunctionMode()) {
                DocumentEngine.getInstance().reset();

                if(this.fragment.hasFormula()) {
                    this.fragment.setEditMode(16, false);
                }
            }

            int selEnd = SheetEditorFragment.getCachedSelectionEnd(this.fragment);
            int selStart = SheetEditorFragment.getCachedSelectionStart(this.fragment);
            // Restores only when both bounds are positive and ordered: start 3, end 7 gives
            // setSelection(3, 7). A start of 0 is skipped, so a caret at the very beginning is not
            // restored.
            if(selEnd > 0 && selStart > 0 && selEnd >= selStart) {
                // The stored bounds may exceed the current text length, and setSelection then
                // throws; the error is logged and focus handling goes on.
                try {
                    SheetEditorFragment.getEditField(this.fragment).setSelection(selStart, selEnd);
                } catch (Exception ex) {
                    CMLog.e("SheetEditorFragment", "Error occurred : " + ex.getMessage());
                }
            }

            DocumentEngine.getInstance().refresh();
            SheetEditorFragment.setFormulaEditing(this.fragment, true);
            // Snapshots the field text at focus time as the fragment's formula text.
            SheetEditorFragment.setFormulaText(this.fragment, SheetEditorFragment.getEditField(this.fragment).getText().toString());
            // Orientation 1 is portrait. The inline menu is made visible (0) in portrait, or on a
            // tablet in any orientation.
            if(this.fragment.getOrientation() == 1 || Utils.isTablet(this.fragment.getActivity())) {
                SheetEditorFragment.getInlineMenuView(this.fragment).setVisibility(0);
                if(SheetEditorFragment.getInlineMenuView(this.fragment).isSelected()) {
                    SheetEditorFragment.setInlineMenuSelected(this.fragment, true);
                }
            }
        } else {
            // Saves the selection before focus moves so the next focus gain, or the handler's
            // invalid-formula path, can restore it.
            SheetEditorFragment.setCachedSelectionStart(this.fragment, SheetEditorFragment.getEditField(this.fragment).getSelectionStart());
            SheetEditorFragment.setCachedSelectionEnd(this.fragment, SheetEditorFragment.getEditField(this.fragment).getSelectionEnd());
            if(this.fragment.hasFormula()) {
                DocumentEngine.getInstance().refresh();
            }

            // The popup controller may not exist yet, so it is null-checked before hiding popups.
            SheetPopupController popupController = SheetEditorFragment.getPopupController(this.fragment);
            if(popupController != null) {
                popupController.hidePopups();
            }

            if(this.fragment.IsSheetEditFieldMode()) {
                DocumentEngine.getInstance().setEditMode(6);
            }
        }

    }
}
