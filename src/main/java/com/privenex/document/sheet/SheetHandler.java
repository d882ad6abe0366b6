/*
 * Runs sheet commands on the looper it is built with, choosing the action by msg.what. Code 14
 * inserts cells at one of four positions from msg.arg1. On an editable document it first compares
 * the current selection with ranges from the fragment's change-set holder, and may show an
 * insert-error dialog instead. Codes 19, 58, 59 and 256 pass arg1 straight to the engine, or
 * refresh the sheet. Any other code shows a toast when the fragment holds a positive error code.
 * For an invalid formula in a focused field, it also ends formula editing and restores the cached
 * selection.
 */
package com.privenex.document.sheet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;
import com.branovex.enterprise.dialog.DialogViewType;

import unnamed.CellRange;
import unnamed.ChangeSetHolder;
import unnamed.DocumentEngine;
import unnamed.EngineInterface;
import unnamed.SheetEngineApi;

public final class SheetHandler extends Handler {

    public final SheetEditorFragment fragment;

    public SheetHandler(SheetEditorFragment sheet, Looper looper) {
        super(looper);
        this.fragment = sheet;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 14:
                byte mode = -1;
                boolean isColumnInsert;
                boolean isRowInsert;
                boolean isSingleCellInsert;
                boolean isMultiCellSelect;
                boolean isNotRowOrColumnSelect;
                // Only arg1 values 0 to 3 are accepted; any other value leaves mode at -1 and the
                // message is dropped.
                switch(msg.arg1) {
                    case 0:
                        mode = 0;
                        break;
                    case 1:
                        mode = 1;
                        break;
                    case 2:
                        mode = 2;
                        break;
                    case 3:
                        mode = 3;
                }

                if (mode == -1) {
                    return;
                }

                if (DocumentEngine.getInstance().isEditable()) {
                    ChangeSetHolder rh = SheetEditorFragment.getChangeSetHolder(this.fragment);
                    CellRange otherRange = rh.selectedRange;
                    CellRange selectionRange = SheetEditorFragment.getSelectionHolder(this.fragment).selectedRange;
                    // True when the holder's selected range matches the current selection exactly
                    // on all four bounds.
                    boolean cr = otherRange.startCol == selectionRange.startCol && otherRange.endCol == selectionRange.endCol && otherRange.startRow == selectionRange.startRow && otherRange.endRow == selectionRange.endRow;
                    // True when the holder's selected range starts in the same column and spans
                    // the selection's rows. Example: selection column 2, rows 1 to 5, holder
                    // column 2, rows 0 to 10.
                    boolean occ = otherRange.startCol == selectionRange.startCol && otherRange.startRow <= selectionRange.startRow && otherRange.endRow >= selectionRange.endRow;
                    // True when the holder's row range starts on the selection's row and spans its
                    // columns.
                    boolean orr = rh.rowRange.startRow == selectionRange.startRow && rh.rowRange.startCol <= selectionRange.startCol && rh.rowRange.endCol >= selectionRange.endCol;
                    isNotRowOrColumnSelect = rh.fullRange.startCol == selectionRange.startCol && rh.fullRange.endCol == selectionRange.endCol && rh.fullRange.startRow == selectionRange.startRow && rh.fullRange.endRow == selectionRange.endRow;
                    // Column and exact-match cases block modes 0 and 1; the row case blocks only
                    // mode 0.
                    isColumnInsert = occ && (mode == 0 || mode == 1);
                    isRowInsert = orr && mode == 0;
                    isSingleCellInsert = cr && this.fragment.IsSingleCell() && (mode == 0 || mode == 1);
                    isMultiCellSelect = cr && !this.fragment.IsSingleCell();
                } else {
                    isColumnInsert = false;
                    isRowInsert = false;
                    isNotRowOrColumnSelect = false;
                    isSingleCellInsert = false;
                    isMultiCellSelect = false;
                }

                // Any blocking case shows the error dialog unless the selection is multi-cell or
                // equals the holder's full range. In the column example with mode 1, cr is false
                // because rows 0–10 differ from rows 1–5. If the full range also differs, the
                // dialog appears instead of an insert.
                if ((isColumnInsert || isRowInsert || isSingleCellInsert) && !isMultiCellSelect && !isNotRowOrColumnSelect) {
                    this.fragment.onDialog(DialogViewType.SHEET_INSERT_CELL_ERR);
                } else {
                    SheetEngineApi.getInstance().insertCellAt(mode);
                }
                break;
            case 19:
                SheetEngineApi.getInstance().insertCell(msg.arg1);
                break;
            case 58:
                EngineInterface.getInstance().setState(msg.arg1);
                break;
            case 59:
                EngineInterface.getInstance().setMode(msg.arg1);
                break;
            case 256:
                SheetEditorFragment.refreshSheet(this.fragment);
                break;
            default:
                if (SheetEditorFragment.getErrorCode(this.fragment) > 0) {
                    // The toast is chosen by msg.what, not by the stored error code.
                    ToastManager.INSTANCE.onMessage(this.fragment.getApplicationContext(), msg.what);
                    if (SheetEditorFragment.getErrorCode(this.fragment) == R.string.dm_msg_invalid_formula && SheetEditorFragment.getEditField(this.fragment).isFocused()) {
                        SheetEditorFragment.setFormulaEditing(this.fragment, false);

                        try {
                            // Puts back the selection saved on focus loss or on Done. Out-of-range
                            // bounds throw, so the call is guarded.
                            SheetEditorFragment.getEditField(this.fragment).setSelection(SheetEditorFragment.getCachedSelectionStart(this.fragment), SheetEditorFragment.getCachedSelectionEnd(this.fragment));
                        } catch (Exception e) {
                            CMLog.e("SheetEditorFragment", "Error occurred : " + e.getMessage());
                        }
                    }
                }
        }

    }
}
