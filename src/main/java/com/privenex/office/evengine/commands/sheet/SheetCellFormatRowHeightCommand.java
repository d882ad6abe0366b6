/*
 * Reads and sets the row height of the current selection. fetch returns wRowHeight from
 * IGetCellInfo under "height". fire passes "value" to ISheetSetRowColSize on axis 0 with last
 * argument 0.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatRowHeightCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatRowHeightCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_CELL_INFO info = this.evInterface.IGetCellInfo();
        if (info == null)
            return CommandResult.unhandled();

        Bundle result = new Bundle();
        result.putInt("height", info.wRowHeight);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "value" key reads as 0, and that 0 is sent as the height.
        int value = params.getInt("value");
        this.evInterface.ISheetSetRowColSize(0, value, 0);
        return CommandResult.handledResult();
    }
}
