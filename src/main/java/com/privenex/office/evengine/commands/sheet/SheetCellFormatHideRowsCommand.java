/*
 * Hides the selected rows with ISheetShowHideRowCol on axis 0 and second argument 0, where the
 * show-hidden-rows command passes 1.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatHideRowsCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatHideRowsCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetShowHideRowCol(0, 0, 0);
        return CommandResult.handledResult();
    }
}
