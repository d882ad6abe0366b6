/*
 * Watches a text field for SheetCFDialog and enables the dialog's done button only while the text
 * is non-empty. The length is checked after every change. The before-change and on-change
 * callbacks do nothing, so only the final length matters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import chart.SheetCFDialog;

public final class TextLengthWatcher implements TextWatcher
{
    public final SheetCFDialog panel; // owner
    
    public TextLengthWatcher(SheetCFDialog panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void afterTextChanged(Editable editable)
    {
        int length = editable.length();
        
        boolean isLengthZero = length == 0;
        SheetCFDialog.updateDoneButton(this.panel, !isLengthZero);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
    {
    }
}
