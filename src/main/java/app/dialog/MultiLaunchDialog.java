/*
 * Picks one of two actions for the multi-launch keys and binds it with a copy of data; it reads no
 * docType and sets no button texts itself.
 */
package app.dialog;

import annotations.NonNull;

import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class MultiLaunchDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        switch ((DialogViewType) key) {
            case MULTI_LAUNCH_SAVE:
                this.handler = new PdfNoteDialog(this);
                break;
            case MULTI_LAUNCH:
                this.handler = new CloseConfirmTask(this);
                break;
            default:
                break;
        }

        // Unknown keys leave handler null, so nothing is bound.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }
    }
}
