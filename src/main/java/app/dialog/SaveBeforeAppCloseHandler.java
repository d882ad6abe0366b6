/*
 * Sets up the exit prompt on a MemoDialog with save-then-close and close-without-save buttons that
 * report to one listener taken from data[0].
 */
package app.dialog;

import android.content.DialogInterface;

import com.privenex.branovex.R;

public final class SaveBeforeAppCloseHandler extends DialogAction {
    public final MemoDialog owner;

    public SaveBeforeAppCloseHandler(MemoDialog owner) {
        super(owner);
        this.owner = owner;
        owner.titleRes = R.string.cm_exit;
        owner.messageRes = R.string.app_close_document_save;
        owner.positiveTextRes = R.string.close_after_save;
        owner.negativeTextRes = R.string.close_wihtout_save;
    }

    @Override
    public final void bind(Object... data) {
        owner.clickListener = (DialogInterface.OnClickListener) data[0];
        // Not cancelable, so back presses and outside touches cannot dismiss it without a choice.
        owner.setCancelable(false);
    }
}
