/*
 * Sets only the image-insert option error message, with no title; the OK button comes from
 * SheetDialog.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class SheetImageInsertError extends DialogAction {
    public SheetImageInsertError(SheetDialog owner) {
        super(owner);
        owner.messageRes = R.string.ribbon_sheet_image_insert_option_selection_error;
    }
}
