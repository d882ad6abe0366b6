/*
 * Chooses between the footnote and endnote delete error messages on a SheetDialog and sets docType
 * to 1, replacing the SheetDialog default of 2.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class WordRefNoteError extends DialogAction {
    public final SheetDialog owner;

    public WordRefNoteError(SheetDialog owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void bind(Object... data) {
        // true selects the footnote message and false the endnote message; empty data leaves the
        // message unset, and a non-Boolean entry throws.
        if (data.length != 0) {
            var value = data[0];

            Boolean param = (Boolean) value;
            this.owner.messageRes = param ? R.string.word_foot_note_delete_error : R.string.word_end_note_delete_error;
        }

        this.owner.docType = 1;
    }
}
