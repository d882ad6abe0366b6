/*
 * Auto-sizes the selected rows by calling ISheetSetRowColSize on axis 0 (the axis the row-height
 * command uses) with size 0 and last argument 1. Explicit heights instead pass a value with 0.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatAutoSizeRowsCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatAutoSizeRowsCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetSetRowColSize(0, 0, 1);
        return CommandResult.handledResult();
    }
}
