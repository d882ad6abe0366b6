/*
 * Sets a ProtectDialog's message to the broken-file read-only warning with a single OK button.
 */
package app.dialog;

import com.privenex.branovex.R;

public final class BrokenFileReadOnlyError extends DialogAction {
    public BrokenFileReadOnlyError(ProtectDialog owner) {
        super(owner);
        owner.messageRes = R.string.warning_open_broken_file_as_read_only;
        owner.positiveTextRes = R.string.cm_btn_ok;
    }
}
