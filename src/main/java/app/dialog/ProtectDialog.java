/*
 * Chooses the action for each protection or read-only key, taking the document type from data[0]
 * and handing the action a copy of data so it can read its own entries. Cancels go to the action's
 * onCancel, which ErrorExitDialog uses to close the screen.
 */
package app.dialog;

import android.content.DialogInterface;

import annotations.NonNull;

import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class ProtectDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        // data must hold at least one Integer; ERROR_EXIT also needs a message resource ID at
        // index 1.
        var value = data[0];
        this.docType = (Integer) value;

        switch ((DialogViewType) key) {
            case PROTECT_READ_ONLY:
                this.handler = new ProtectReadOnlyAction(this);
                break;
            case READ_PASSWORD_ONLY:
                this.handler = new AbstractInviteesBinding(this);
                break;
            case WRITE_PASSWORD_ONLY:
                this.handler = new WritePasswordOnly(this);
                break;
            case ERROR_EXIT:
                this.handler = new ErrorExitDialog(this);
                break;
            case PDF_RESTRICT:
                this.handler = new PdfRestrict(this);
                break;
            case BROKEN_FILE_READ_ONLY:
                this.handler = new BrokenFileReadOnlyError(this);
                break;
            case RTL_TABLE_READ_ONLY:
                this.handler = new ComponentProvider(this);
                break;
            case PDF_CANNOT_EDIT:
                this.handler = new DbCoroutineScope(this);
                break;
            default:
                break;
        }

        // Unknown keys leave handler null and skip binding.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }

    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        var handler = this.handler;
        if (handler != null) {
            handler.onCancel(dialog);
        }

    }
}
