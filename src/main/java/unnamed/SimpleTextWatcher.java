/*
 * Gives the same done-button refresh as SearchTextWatcher on every text change, but runs no length
 * validation. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.hyperlink.SheetHyperlinkBookmarkDialogFragment;

public final class SimpleTextWatcher implements TextWatcher {
    
    public final SheetHyperlinkBookmarkDialogFragment editor;
    
    public SimpleTextWatcher(SheetHyperlinkBookmarkDialogFragment editor ) {
        this.editor = editor;
    }
    
    @Override
    public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {
        // empty
    }
    
    @Override
    public void onTextChanged ( CharSequence s, int start, int before, int count ) {
        // Runs for every change to the text, deletions included.
        SheetHyperlinkBookmarkDialogFragment.updateDoneButtonStatic( editor );
    }
    
    @Override
    public void afterTextChanged ( Editable s ) {
        // empty
    }
}
