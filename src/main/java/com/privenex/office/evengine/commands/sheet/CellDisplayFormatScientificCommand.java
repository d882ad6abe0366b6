/*
 * Reads and applies the scientific number format, engine format code 8, for the selected cells.
 * fetch asks the engine for the current format info and reports its decimal places, plus whether
 * code 8 is the active format. fire takes the engine's sheet-format structure, writes code 8, the
 * requested decimal places and the undo flag into it, and then passes it to ISheetFormat.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellDisplayFormatScientificCommand extends EvCommand {
    private final EvInterface evInterface;

    public CellDisplayFormatScientificCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_FORMAT_INFO info = this.evInterface.IGetFormatInfo();
        if (info == null) return CommandResult.unhandled();

        Bundle result = new Bundle();
        result.putInt("cell-display-format-decimal-places", info.wDecimalPlaces);
        // Compared against the same code 8 that fire writes into nFormat.
        result.putBoolean("on", info.wFormat == 8);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        EV.SHEET_FORMAT sheetFormat = this.evInterface.EV().getSheetFormat();
        // With no format structure, nothing changes and unhandled is returned; a missing
        // decimal-places key reads as 0 through Bundle.getInt.
        if (sheetFormat == null) return CommandResult.unhandled();

        // scientific format
        sheetFormat.nFormat = 8;

        // decimal places
        sheetFormat.nDecimalPlaces = params.getInt("cell-display-format-decimal-places");

        // set undo
        sheetFormat.bUndo = 1;

        // execute command
        this.evInterface.ISheetFormat(sheetFormat);

        Bundle result = new Bundle();
        // Echoes the caller's skip_ribbon_update flag back in the result, false when the key is
        // absent.
        result.putBoolean("skip_ribbon_update", params.getBoolean("skip_ribbon_update"));

        return new CommandResult(true, 0, result);
    }
}
