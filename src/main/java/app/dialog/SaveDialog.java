/*
 * Builds a save prompt: the document type comes from data[1], and one of two actions, chosen by
 * key, configures the rest from a copy of data.
 */
package app.dialog;

import annotations.NonNull;

import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class SaveDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        var value = data[1];
        this.docType = (Integer) value;
        switch ((DialogViewType) key) {
            case SAVE:
                this.handler = new Log2(this);
                break;

            case PASS_LEAD_TO_SAVE:
                this.handler = new Recurrence2(this);
                break;

            default:
                break;
        }

        // Other keys leave handler null, and nothing is bound.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }
    }
}
