/*
 * On each text change, passes the owning dialog's applyEnabled whether the text length equals the
 * dialog's maximum length. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import alrirel.AlriRelTextDialog;

public final class ReplaceTextWatcher implements TextWatcher {

    public final AlriRelTextDialog owner;

    public ReplaceTextWatcher(AlriRelTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(@NonNull Editable s) {
    }

    @Override
    public final void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
        AlriRelTextDialog dialog = this.owner;
        // With a maximum of 4, typing the fourth character passes true, and deleting one again
        // passes false.
        boolean atMaxLength = AlriRelTextDialog.getMaxLength(dialog) == s.length();
        AlriRelTextDialog.applyEnabled(dialog, atMaxLength);
    }
}
