/*
 * Reads and sets the column width of the current selection. fetch returns wColWidth from
 * IGetCellInfo under "width". fire passes "value" to ISheetSetRowColSize on axis 1 with last
 * argument 0.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatColumnWidthCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatColumnWidthCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_CELL_INFO info = this.evInterface.IGetCellInfo();
        if (info == null)
            return CommandResult.unhandled();

        Bundle result = new Bundle();
        result.putInt("width", info.wColWidth);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "value" key reads as 0, and that 0 is sent as the width.
        int value = params.getInt("value");
        this.evInterface.ISheetSetRowColSize(1, value, 0);
        return CommandResult.handledResult();
    }
}
