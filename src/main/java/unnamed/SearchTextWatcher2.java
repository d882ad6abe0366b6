/*
 * Makes a ReplaceController refresh its buttons on every text change; the before and after
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher2 implements TextWatcher
{
    public final ReplaceController owner;
    
    public SearchTextWatcher2(final ReplaceController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Called for each edit, deletions included, so button state follows the current text.
        this.owner.updateButtons();
    }
}
