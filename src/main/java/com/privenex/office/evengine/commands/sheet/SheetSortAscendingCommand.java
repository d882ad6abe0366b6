/*
 * Sorts the selection ascending on one key. fire asks the engine for the sort range, and on
 * failure it stores an error text that the next fetch returns once under "sheet-sort-error-msg".
 * On success it builds a one-key SORTING_INFO whose key is the active cell's column within the
 * range.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetSortAscendingCommand extends EvCommand {
    private String mErrorMessage = null;
    private EvInterface e = null;

    public SheetSortAscendingCommand(EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle data = new Bundle();
        if (mErrorMessage != null) {
            data.putString("sheet-sort-error-msg", mErrorMessage);
        }
        mErrorMessage = null;
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {

        EV.RANGE range;
        int extendRange = app.xml.stream.ICanExtendSortRange();

        range = e.EV().getRange();
        final int canSort = app.xml.stream.IGetSortRange(range, extendRange);

        // Only a return of 1 goes on to sort. The values -1, 0 and -32 set the texts below, any
        // other failing value sets no text, and fire still reports handled.
        if (canSort != 1) {
            switch (canSort) {
                case -1:
                    mErrorMessage = "protected-sheet";
                    break;
                case 0:
                    mErrorMessage = "internal";
                    break;
                case -32:
                    mErrorMessage = "multi-selection";
                    break;
                default:
                    break;
            }

            return CommandResult.handledResult();
        }

        EV.SHEET_CELL_INFO cellInfo = app.xml.stream.IGetCellInfo();
        EV.SORTING_INFO sortInfo = e.EV().getSortingInfo();
        sortInfo.clear();

        app.xml.stream.ISheetGetSortKeyInfoExtend(sortInfo);

        EV.SHEET_SORT_DETAIL_INFO item = e.EV().getSortDetailInfo();
        item.clear();
        sortInfo.pSortDetailInfoArray = new EV.SHEET_SORT_DETAIL_INFO[1];
        sortInfo.pSortDetailInfoArray[0] = item;
        item.bAscendingSort = true;

        // The active cell's column must lie inside the range's columns, but its row may be up to
        // one row outside. For rows 5 to 10, active rows 4 through 11 pass, and row 12 falls back
        // to key 1.
        if ((range.nCol1 <= cellInfo.tActiveRange.nCol1)
                && (range.nRow1 <= cellInfo.tActiveRange.nRow1 + 1)
                && (range.nCol2 >= cellInfo.tActiveRange.nCol1)
                && (range.nRow2 >= cellInfo.tActiveRange.nRow1 - 1)) {

            // The key is the one-based column within the range. A range starting at column 2 with
            // the active cell in column 4 gives 4 - 2 + 1 = 3.
            item.nIndex = cellInfo.tActiveRange.nCol1 - range.nCol1 + 1;

            if (item.nIndex == 0) {
                item.nIndex = 1;
            }
        } else {
            item.nIndex = 1;
        }

        sortInfo.nKeyCount = 1;

        app.xml.stream.ISheetSortExtend(sortInfo);

        return CommandResult.handledResult();
    }
}
