/*
 * Revalidates the hyperlink dialog's text length after every edit, reading its layout and input
 * afresh on each call; the before and on change callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.hyperlink.HyperlinkDialog;

public final class TextChangeWatcher implements TextWatcher
{
    public final HyperlinkDialog owner;
    
    public TextChangeWatcher(final HyperlinkDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        this.owner.validateLength(this.owner.getTextLayout(), this.owner.getTextInput(), false);
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
