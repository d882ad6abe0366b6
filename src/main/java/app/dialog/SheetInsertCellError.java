/*
 * Gives a SheetDialog the insert-cells title and error message, keeping its default OK button.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class SheetInsertCellError extends DialogAction {
    public SheetInsertCellError(SheetDialog owner) {
        super(owner);
        owner.titleRes = R.string.dm_insert_cells;
        owner.messageRes = R.string.sheet_insert_cell_error;
    }
}
