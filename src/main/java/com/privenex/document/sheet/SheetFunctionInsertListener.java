/*
 * On click, inserts the fragment's insert text: into the function edit field at the caret if the
 * field has focus, otherwise through the engine interface, followed by an edit-view refresh.
 */
package com.privenex.document.sheet;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public final class SheetFunctionInsertListener implements View.OnClickListener {

    public final SheetEditorFragment fragment;

    public SheetFunctionInsertListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Stops silently if the field or its text is missing.
        EditText text = SheetEditorFragment.getFunctionEditText(fragment);
        if (text == null)
            return;

        Editable content = text.getText();
        if (content == null)
            return;

        if (SheetEditorFragment.getFunctionEditText(fragment).isFocused()) {
            SheetEditorFragment.setTextEditing(fragment, false);
            int selectionStart = SheetEditorFragment.getFunctionEditText(fragment).getSelectionStart();
            String insertText = SheetEditorFragment.getInsertText();
            content.insert(selectionStart, insertText);
            // The caret moves past the inserted text only while the result stays under 1024
            // characters, e.g. caret 3 plus "SUM(" gives caret 7; otherwise it stays at 3.
            if (content.length() < 1024) {
                SheetEditorFragment.getFunctionEditText(fragment).setSelection(selectionStart + insertText.length());
            } else {
                SheetEditorFragment.getFunctionEditText(fragment).setSelection(selectionStart);
            }
        } else {
            if (fragment.mEvInterface != null) {
                String sInput = SheetEditorFragment.getInsertText();
                fragment.mEvInterface.IInsertString(sInput, 1, 0);
            }
            if (fragment.getSheetScreenView() != null && fragment.getSheetScreenView().getGestureProc() != null) {
                fragment.getSheetScreenView().getGestureProc().updateEditView();
            }
        }
    }
}
