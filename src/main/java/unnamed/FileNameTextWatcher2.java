/*
 * Checks the file name typed into a save-as dialog and sets the dialog's attention text and Done
 * button to match. onTextChanged does the full check on the trimmed text. Empty text hides the
 * warning, a leading dot shows a toast, and otherwise isValidFilename decides both the warning and
 * the Done state. Android calls afterTextChanged after onTextChanged for the same edit, and
 * afterTextChanged can only disable Done. So Done stays enabled only when both callbacks find the
 * name valid.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

import pdf.dialog.SaveAsDialogFragment;

public class FileNameTextWatcher2 implements TextWatcher {
    public final SaveAsDialogFragment dialog;

    public FileNameTextWatcher2(SaveAsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both checks are needed because text of only spaces has a non-zero length but trims to
        // empty, so it goes to the else branch.
        if (editable.length() != 0
                && !TextUtils.isEmpty(editable.toString().trim())) {

            if (!dialog.isValidFilename(editable.toString().trim())) {
                // A name with a leading dot keeps the warning hidden here, since onTextChanged
                // already reported it with a toast; for example ".doc" disables Done without
                // showing the attention text.
                if (editable.toString().trim().charAt(0) != '.') {
                    View attentionTv = dialog.getAttentionText();
                    if (attentionTv != null) {
                        attentionTv.setVisibility(View.VISIBLE);
                    }
                }

                SaveAsDialogFragment.applyDoneEnabled(dialog, false);

            }
        } else {
            View attentionTv = dialog.getAttentionText();
            if (attentionTv != null) {
                attentionTv.setVisibility(View.GONE);
            }

            SaveAsDialogFragment.applyDoneEnabled(dialog, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means "  report " is checked as "report".
        String text = s.toString().trim();

        if (text.length() == 0) {
            View attentionTv = dialog.getAttentionText();
            if (attentionTv != null) {
                attentionTv.setVisibility(View.GONE);
            }

            SaveAsDialogFragment.applyDoneEnabled(dialog, false);

        } else if (text.charAt(0) == '.') {
            ToastManager.INSTANCE.onMessageCenter(dialog.getActivity(), R.string.dialog_fragment_invalid_file_name);
            View attentionTv = dialog.getAttentionText();
            if (attentionTv != null) {
                attentionTv.setVisibility(View.GONE);
            }

            SaveAsDialogFragment.applyDoneEnabled(dialog, false);

        } else {
            boolean isValid = dialog.isValidFilename(text);

            if (!isValid) {
                View attentionTv = dialog.getAttentionText();
                if (attentionTv != null) {
                    attentionTv.setVisibility(View.VISIBLE);
                }

                SaveAsDialogFragment.applyDoneEnabled(dialog, false);

            } else {
                View attentionTv = dialog.getAttentionText();
                if (attentionTv != null) {
                    attentionTv.setVisibility(View.GONE);
                }

                SaveAsDialogFragment.applyDoneEnabled(dialog, true);

            }
        }
    }
}
