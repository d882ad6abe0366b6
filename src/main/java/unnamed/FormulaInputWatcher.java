/*
 * Revalidates the text after every edit and enables or disables the owning dialog's OK button from
 * the result, using two static helpers on that dialog.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import app.solrimex.SolriMexDialog;

public final class FormulaInputWatcher implements TextWatcher {
    public final SolriMexDialog owner;

    public FormulaInputWatcher(SolriMexDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // String.valueOf turns a null Editable into the text "null" instead of throwing.
        boolean valid = SolriMexDialog.isValidRangeText(this.owner, String.valueOf(editable));
        SolriMexDialog.updateOkButton(this.owner, valid);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
