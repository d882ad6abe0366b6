/*
 * Text watcher for the password dialog's input. Before each edit it hides the error text, and
 * after each change it refreshes the OK button through PasswordDialog.refreshOkButton.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.constants.PasswordDialog;

public final class SearchInputWatcher implements TextWatcher {
    public final PasswordDialog owner;

    public SearchInputWatcher(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        s.getClass();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        s.getClass();
        // Hiding the error in beforeTextChanged clears it as soon as an edit begins. A null error
        // view is skipped.
        View ev = PasswordDialog.getErrorTextView(owner);
        if (ev != null) {
            ev.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        s.getClass();
        PasswordDialog.refreshOkButton(owner);
    }
}
