/*
 * Auto-sizes the selected columns by calling ISheetSetRowColSize on axis 1 (the axis the
 * column-width command uses) with size 0 and last argument 1. Explicit widths instead pass a value
 * with 0.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatAutoSizeColumnsCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatAutoSizeColumnsCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetSetRowColSize(1, 0, 1);
        return CommandResult.handledResult();
    }
}
