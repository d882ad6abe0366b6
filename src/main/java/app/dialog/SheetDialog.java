/*
 * Sets up single-button OK dialogs for sheet and word editing errors and the camera permission
 * prompt, choosing the action by key and binding it with a copy of data. docType defaults to 2,
 * and some keys replace it.
 */
package app.dialog;

import annotations.NonNull;

import com.privenex.branovex.R;
import com.branovex.enterprise.dialog.DialogViewType;

import java.util.Arrays;

public final class SheetDialog extends CommonDialogFragment {
    @Override
    public void configure(@NonNull DialogKey key, @NonNull Object... data) {
        this.positiveTextRes = R.string.cm_btn_ok;
        this.docType = 2;
        int chartCount = 0;
        switch ((DialogViewType) key) {
            case MODIFY_SHEET_TAP:
                this.handler = new BannerSingleLineBinding(this);
                break;
            case SHEET_INSERT_CELL_ERR:
                this.handler = new SheetInsertCellError(this);
                break;
            case INSERT_CHART_ERROR:
                // With fewer than two entries the chart count stays 0 and docType stays 2.
                // Otherwise data[0] is the count and data[1] the document type, so {3, 2} gives
                // count 3.
                if (data.length > 1) {
                    var countValue = data[0];
                    chartCount = (Integer) countValue;

                    var docTypeValue = data[1];
                    this.docType = (Integer) docTypeValue;
                }

                this.handler = new AppDependencies(this, chartCount);
                break;
            case SHEET_RESIZE_TABLE_ERR:
                this.handler = new SheetResizeTableError(this);
                break;
            case SHEET_DELETE_ROW_ERR:
                this.handler = new LogTags(this);
                break;
            case SHEET_MOVE_TABLE_ERR:
                this.handler = new SheetMoveTableError(this);
                break;
            case WORD_ASSERT_TOC:
                // Set before the action is built, replacing the default 2.
                this.docType = 1;
                this.handler = new WordAssertTocError(this);
                break;
            case SHEET_INSERT_IMAGE_ERROR:
                this.handler = new SheetImageInsertError(this);
                break;
            case WORD_REF_NOTE_ERROR:
                this.handler = new WordRefNoteError(this);
                break;
            case CAMERA_PERMISSION:
                // Here data[0] is the document type, so it must be an Integer.
                var cameraDocType = data[0];

                this.docType = (Integer) cameraDocType;
                this.handler = new MeetingService(this);
                break;
            default:
                break;
        }

        // Unknown keys bind nothing; an action can still override docType and texts in bind, as
        // WordRefNoteError does.
        var handler = this.handler;
        if (handler != null) {
            var copy = Arrays.copyOf(data, data.length);
            handler.bind(copy);
        }
    }
}
