/*
 * Gives a SheetDialog the resize-table title and matching error message, keeping the OK button set
 * by configure.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class SheetResizeTableError extends DialogAction {
    public SheetResizeTableError(SheetDialog owner) {
        super(owner);
        owner.titleRes = R.string.sheet_more_popup_resize_table;
        owner.messageRes = R.string.sheet_resize_table_error;
    }
}
