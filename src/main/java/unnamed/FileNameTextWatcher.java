/*
 * Validates the export file name as the user types into the export dialog, and drives the dialog's
 * done button and attention view. For each edit, onTextChanged runs first and hides the attention
 * view. It then disables done for a blank name, shows a toast and disables done when x6c.f0_2.L2
 * matches the text against ".", and otherwise lets the dialog set the done state from the text.
 * afterTextChanged then rechecks the name with ExportDialogFragment.checkFileName, which can show
 * the attention view and disable done again.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.export.ExportDialogFragment;
import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

public final class FileNameTextWatcher implements TextWatcher {
    public final ExportDialogFragment dialog;

    public FileNameTextWatcher(ExportDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        editable.getClass();
        // Empty text, or an empty fileName in the export info, hides the attention view (8 is
        // View.GONE) and disables done.
        if (editable.length() == 0 || TextUtils.isEmpty(ExportDialogFragment.getExportInfo(this.dialog).fileName)) {
            View textView = ExportDialogFragment.getAttentionView(this.dialog);
            if (textView != null) {
                textView.setVisibility(8);
            }
            ExportDialogFragment.setDoneEnabled(this.dialog, false);
        } else if (!ExportDialogFragment.checkFileName(this.dialog, x6c.k0_2.e6(editable.toString()).toString())) {
            // When L2 matches ".", the toast from onTextChanged has already reported the problem,
            // so the attention view (0 is View.VISIBLE) is shown only for other failures.
            if (!x6c.f0_2.L2(x6c.k0_2.e6(editable.toString()).toString(), ".", false, 2, null)) {
                View textView2 = ExportDialogFragment.getAttentionView(this.dialog);
                if (textView2 != null) {
                    textView2.setVisibility(0);
                }
            }
            ExportDialogFragment.setDoneEnabled(this.dialog, false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        charSequence.getClass();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        charSequence.getClass();
        String text = charSequence.toString();
        int length = x6c.k0_2.e6(text).toString().length();
        View textView = ExportDialogFragment.getAttentionView(this.dialog);
        if (textView != null) {
            textView.setVisibility(8);
        }
        if (length == 0) {
            ExportDialogFragment.setDoneEnabled(this.dialog, false);
        } else if (x6c.f0_2.L2(text, ".", false, 2, null)) {
            ToastManager toastManager = ToastManager.INSTANCE;
            Context context = this.dialog.getContext();
            toastManager.onMessage(context, R.string.dialog_fragment_invalid_file_name);
            ExportDialogFragment.setDoneEnabled(this.dialog, false);
        } else {
            ExportDialogFragment.updateDoneStateFromText(this.dialog, text);
        }
    }
}
