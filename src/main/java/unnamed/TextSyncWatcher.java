/*
 * On every text change in the dialog's editor, compares the selected cell's text with the editor
 * text. When they differ, it commits the edit and enables the dialog's done button. Nothing
 * happens while no cell is selected.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.chart.ChartDataDialog;

public final class TextSyncWatcher implements TextWatcher {
    public final ChartDataDialog owner;

    public TextSyncWatcher(ChartDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (ChartDataDialog.selectedCellOf(this.owner) != null) {
            TextView textView = ChartDataDialog.selectedCellOf(this.owner);
            // A null view or text becomes "null" through String.valueOf, so the comparison never
            // receives null.
            String cellText = String.valueOf(textView != null ? textView.getText() : null);

            EditText editText = ChartDataDialog.editTextOf(this.owner);
            String editContentText = String.valueOf(editText != null ? editText.getText() : null);

            // compareTo is 0 only for identical strings, so matching text skips the commit and
            // leaves the button unchanged.
            if (cellText.compareTo(editContentText) != 0) {
                ChartDataDialog.commitEdit(this.owner);
                ChartDataDialog.updateDoneButton(this.owner, true);
            }
        }
    }
}
