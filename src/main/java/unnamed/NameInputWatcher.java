/*
 * Enables or disables the add button of a WordBookmarkDialogFragment on each text change, based on
 * the trimmed text in its edit field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.text.Regex;
import pub.WordBookmarkDialogFragment;
import x6c.StringUtils2;

public final class NameInputWatcher implements TextWatcher {

    public final WordBookmarkDialogFragment panel;

    public NameInputWatcher(WordBookmarkDialogFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The button starts disabled and stays so for empty text or when the backslash check
        // returns true. In input mode 1 it also stays disabled when either the
        // punctuation-and-whitespace check or the leading digit-or-underscore check returns true.
        boolean enabled = false;
        EditText editText = WordBookmarkDialogFragment.getEditText(this.panel);
        String text = StringUtils2.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
        if (text.length() != 0) {
            if (!(new Regex(".*\\\\.*").m(text))) {
                enabled = true;
                if (WordBookmarkDialogFragment.getInputMode(this.panel) == 1 && (new Regex(".*[`~!@#$%^&*()=+{};:'\",.<>/?|\\-\\s].*").m(text) || new Regex("[0-9_].*").m(text))) {
                    enabled = false;
                }
            }
        }
        WordBookmarkDialogFragment.applyAddButtonState(this.panel, enabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
