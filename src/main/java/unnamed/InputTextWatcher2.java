/*
 * Enables the replace action only while the controller's replace field holds text. It recomputes
 * that state on every change to the watched field, and the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class InputTextWatcher2 implements TextWatcher {

    public final ReplaceController controller;

    public InputTextWatcher2(ReplaceController replaceController) {
        this.controller = replaceController;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        EditText replaceEdit = this.controller.replaceEdit;
        // The replace field is read again on every change, and nothing happens if it is null.
        // Otherwise length 0 disables replace, while "abc" (length 3) enables it.
        if ((replaceEdit != null ? replaceEdit.getText() : null) != null) {
            EditText editText = this.controller.replaceEdit;
            String string = String.valueOf(editText != null ? editText.getText() : null);
            this.controller.setReplaceEnabled(string.length() > 0);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
