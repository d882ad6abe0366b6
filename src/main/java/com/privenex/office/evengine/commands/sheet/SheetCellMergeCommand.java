/*
 * Reports and applies cell merging for the sheet selection. checkMergeSplit is true when the
 * format info's cell type has bit 32 set and IGetCellType is not 256. fetch exposes that result as
 * "on", and fire combines it with a second cell-type check to decide whether to call ISheetMerge.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetCellMergeCommand extends EvCommand {
    private EvInterface e;

    public SheetCellMergeCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    private boolean checkMergeSplit() {
        EV.SHEET_FORMAT_INFO formatInfo = this.e.IGetFormatInfo();
        return this.isMergedCells(formatInfo) && !this.isSingleCell();
    }

    /**
     * The value -1 has every bit set, so the bit test alone would accept it; the second comparison
     * excludes it.
     */
    private boolean isMergedCells(EV.SHEET_FORMAT_INFO pFormatInfo) {
        return (pFormatInfo.dwCellType & 32) != 0 && pFormatInfo.dwCellType != -1;
    }

    private boolean isSingleCell() {
        return this.e.IGetCellType() == 256;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType hint) {
        EV.SHEET_INFO sheetInfo = this.e.EV().getSheetInfo();
        this.e.IGetSheetInfo(sheetInfo, this.e.IGetCurrentSheetIndex());
        boolean bSheetProtected = sheetInfo.bProtectSheet == 1;

        // Both branches return false as the first field and differ only in status: 1 when the
        // selection holds any table or bProtectSheet is exactly 1, otherwise 2.
        if (this.e.IGetTableCntInSelection() > 0 || bSheetProtected) {
            return new CommandResult(false, 1, null);
        } else {
            return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("on", this.checkMergeSplit());
        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Unhandled only when the merge check fails and the cell type is 512; every other state
        // reaches ISheetMerge.
        if (!this.checkMergeSplit() && this.e.IGetCellType() == 512) {
            return CommandResult.unhandled();
        }

        this.e.ISheetMerge();
        return CommandResult.handledResult();
    }
}
