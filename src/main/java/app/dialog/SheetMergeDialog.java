/*
 * Sets up Yes/No confirmation dialogs with docType 2 for sheet merge, delete, data validation, CSV
 * save and the PDFA_EDIT key. The chosen action may replace these defaults, as DataValidationError
 * does, and is bound with a copy of data.
 */
package app.dialog;

import annotations.NonNull;

import com.privenex.branovex.R;
import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class SheetMergeDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        // Set before the action is constructed, so the action's constructor can override them.
        this.positiveTextRes = R.string.cm_btn_yes;
        this.negativeTextRes = R.string.cm_btn_no;
        this.docType = 2;
        switch ((DialogViewType) key) {
            case SHEET_MERGE:
                this.handler = new SheetMergeAction(this);
                break;
            case SHEET_DELETE:
                this.handler = new BaseCardBinding(this);
                break;
            case SHEET_DATA_VALIDATION_ERROR:
                this.handler = new DataValidationError(this);
                break;
            case SAVE_CSV:
                this.handler = new SaveCsvDialog(this);
                break;
            case PDFA_EDIT:
                this.handler = new ComposeDependency(this);
                break;
            default:
                break;
        }

        // Unknown keys leave handler null, and nothing is bound.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }
    }
}
