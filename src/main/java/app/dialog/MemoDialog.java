/*
 * Prepares a two-button OK/Cancel dialog whose document type comes from data[1] and whose
 * remaining texts and listeners come from the action picked for the key.
 */
package app.dialog;

import annotations.NonNull;

import com.privenex.branovex.R;
import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class MemoDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        // Set before the action is built, so its constructor or bind can replace them.
        this.positiveTextRes = R.string.cm_btn_ok;
        this.negativeTextRes = R.string.cm_btn_cancel;
        var value = data[1];
        this.docType = (Integer) value;
        switch ((DialogViewType) key) {
            case MEMO_PREV:
                this.handler = new CalendarOwner(this);
                break;
            case MEMO_NEXT:
                this.handler = new AuthCredentials(this);
                break;
            case SAVE_BEFORE_APP_CLOSE:
                this.handler = new SaveBeforeAppCloseHandler(this);
                break;
            case CUSTOM_SAVE:
                this.handler = new CustomSaveAction(this);
                break;
            case INCOMPLETE_FINISH:
                this.handler = new IncompleteFinishAction(this);
                break;
            case READ_ONLY_FONT:
                this.handler = new ReadOnlyFontAction(this);
                break;
            case READ_ONLY_RECOMMAND:
                this.handler = new ReadOnlyRecommendAction(this);
                break;
            default:
                break;
        }

        // A key with no case leaves handler null and binds nothing. Otherwise the action gets its
        // own copy of data, so changes to the array it receives do not reach the caller's.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }
    }
}
