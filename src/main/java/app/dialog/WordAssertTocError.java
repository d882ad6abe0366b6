/*
 * Sets the table-of-contents message on a SheetDialog, which has already set docType 1 for this
 * key.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class WordAssertTocError extends DialogAction {
    public WordAssertTocError(SheetDialog owner) {
        super(owner);
        owner.messageRes = R.string.string_word_assert_table_of_contents;
    }
}
