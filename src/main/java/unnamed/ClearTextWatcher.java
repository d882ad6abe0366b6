/*
 * Keeps the positive button of the bookmark dialog's AlertDialog enabled only while the watched
 * field holds something other than spaces. On each text change it re-reads the whole field and
 * encodes it to bytes. It then scans for the first byte that is not 32 (ASCII space) and applies
 * the result to the button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privenex.branovex.common.ClearEditText;

import pub.PdfBookmarkDialog;
import text.Charsets;

public final class ClearTextWatcher implements TextWatcher {
    public final ClearEditText editText;
    public final PdfBookmarkDialog dialog;

    public ClearTextWatcher(ClearEditText clearEditText, PdfBookmarkDialog pdfBookmarkDialog) {
        this.editText = clearEditText;
        this.dialog = pdfBookmarkDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Starts false, so an empty field or one made only of space bytes leaves the button
        // disabled. For example, bytes {32, 32} give false and {32, 97} give true at the second
        // byte. Only byte 32 is treated as blank.
        boolean z = false;
        byte[] bytes = String.valueOf(this.editText.getText()).getBytes(Charsets.DEFAULT);
        int length = bytes.length;
        int index = 0;
        // Enable the positive button only when the text has a non-space character
        while (true) {
            if (index >= length) {
                break;
            } else if (bytes[index] != 32) {
                z = true;
                break;
            } else {
                index++;
            }
        }
        // Both lookups are null-checked, so a change that arrives when no dialog or positive
        // button is available changes nothing.
        AlertDialog alertDialog = PdfBookmarkDialog.getAlertDialog(this.dialog);
        if (alertDialog != null) {
            View button = alertDialog.getButton(-1);
            if (button != null) {
                button.setEnabled(z);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
