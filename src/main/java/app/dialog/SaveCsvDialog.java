/*
 * Gives a SheetMergeDialog the CSV save message, with the click listener and title resource
 * supplied by the caller.
 */
package app.dialog;

import android.content.DialogInterface;

import com.privenex.branovex.R;

public final class SaveCsvDialog extends DialogAction {
    public final SheetMergeDialog owner;

    public SaveCsvDialog(SheetMergeDialog owner) {
        super(owner);
        this.owner = owner;
        owner.messageRes = R.string.csv_on_save;
    }

    @Override
    public final void bind(Object... data) {
        this.owner.clickListener = (DialogInterface.OnClickListener) data[0];
        // data[1] must be an Integer resource ID, or the cast throws.
        this.owner.titleRes = (Integer) data[1];
    }
}
