/*
 * Watches a text field in a SolriMexDialogFragment and enables or disables the fragment's done
 * action after every edit. The action is enabled only while the text is not blank. Only
 * onTextChanged acts; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;

import pdf.dialog.SolriMexDialogFragment;
import strings.StringUtils2;

public final class InputTextWatcher extends FileNameTextWatcher2 {

    public final SolriMexDialogFragment host;

    public InputTextWatcher(SolriMexDialogFragment fragment) {
        super(fragment);
        this.host = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Re-evaluated on every change, so clearing the field or leaving only blanks disables the
        // action again at once.
        SolriMexDialogFragment.applyDoneEnabled(host, !StringUtils2.isBlank(text));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
