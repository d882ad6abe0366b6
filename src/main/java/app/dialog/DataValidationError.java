/*
 * Turns a SheetMergeDialog into a data-validation input error with its own title and Retry and
 * Cancel buttons, replacing the Yes and No set by configure.
 */
package app.dialog;

import android.content.DialogInterface;

import com.privenex.branovex.R;

public final class DataValidationError extends DialogAction {
    public final SheetMergeDialog owner;

    public DataValidationError(SheetMergeDialog owner) {
        super(owner);
        this.owner = owner;
        owner.messageRes = R.string.str_datavalidation_inputerror_message;
        owner.positiveTextRes = R.string.str_datavalidation_inputerror_retry;
        owner.negativeTextRes = R.string.cm_btn_cancel;
        owner.titleRes = R.string.str_datavalidation_inputerror_title;
    }

    @Override
    public final void bind(Object... data) {
        // data[0] must be a DialogInterface.OnClickListener; an empty array or another type
        // throws.
        var value = data[0];

        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) value;
        this.owner.clickListener = listener;
    }
}
