/*
 * Gives a SheetDialog the unknown-error title and the move-table message, keeping its OK button.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class SheetMoveTableError extends DialogAction {
    public SheetMoveTableError(SheetDialog owner) {
        super(owner);
        owner.titleRes = R.string.fm_err_unknown;
        owner.messageRes = R.string.sheet_cant_delete_cell_move_table;
    }
}
