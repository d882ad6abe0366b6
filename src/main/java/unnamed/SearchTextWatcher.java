/*
 * Watches a text field of SheetHyperlinkBookmarkDialogFragment. Each change refreshes the done
 * button through updateDoneButtonStatic. After the edit is applied, validateLength checks the
 * editor's text input against its sheet cell input layout, with false as the last argument.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.hyperlink.SheetHyperlinkBookmarkDialogFragment;

public final class SearchTextWatcher implements TextWatcher{
    
    public final SheetHyperlinkBookmarkDialogFragment editor;
    
    public SearchTextWatcher(SheetHyperlinkBookmarkDialogFragment editor) {
        this.editor = editor;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SheetHyperlinkBookmarkDialogFragment.updateDoneButtonStatic(editor);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        editor.validateLength(
                SheetHyperlinkBookmarkDialogFragment.getSheetCellInputLayout(editor),
                editor.getTextInput(), false
        );
    }
}
