/*
 * Unhides hidden rows with ISheetShowHideRowCol(0, 1, 0), which matches the hide-rows call except
 * for the second argument. No recalculation follows.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatShowHiddenRowsCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatShowHiddenRowsCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetShowHideRowCol(0, 1, 0);
        return CommandResult.handledResult();
    }
}
