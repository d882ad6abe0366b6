/*
 * Unhides hidden columns with ISheetShowHideRowCol(1, 1, 0), which matches the hide call except
 * for the second argument, then recalculates the sheet. The row counterpart does not recalculate.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatShowHiddenColumnsCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatShowHiddenColumnsCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetShowHideRowCol(1, 1, 0);

        // recalculate the sheet after showing the columns
        this.evInterface.ISheetCalculateNow();

        return CommandResult.handledResult();
    }
}
