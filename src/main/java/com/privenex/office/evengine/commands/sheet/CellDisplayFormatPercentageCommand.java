/*
 * Reads and writes the percentage display format of the selection. fetch reports the current
 * decimal places and whether the format code is 6. fire sets format code 6 with the requested
 * decimal places and applies it through ISheetFormat.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to Percentage.
 *
 * id:cell-display-format-decimal-places, int, Decimal places
 */
public class CellDisplayFormatPercentageCommand extends EvCommand {

    private final EvInterface evInterface;

    public CellDisplayFormatPercentageCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {

        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();

        if (info == null) {
            return CommandResult.unhandled();
        }

        Bundle resultData = new Bundle();
        resultData.putInt("cell-display-format-decimal-places", info.wDecimalPlaces);
        resultData.putBoolean("on", info.wFormat == 6);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 6;
        // An absent decimal-places key reads as 0 through getInt, so zero places are applied.
        sheetFormat.nDecimalPlaces = data.getInt("cell-display-format-decimal-places");
        sheetFormat.bUndo = 1;

        evInterface.ISheetFormat(sheetFormat);

        Bundle resultData = new Bundle();
        // The caller's skip_ribbon_update flag is returned as given, and is false when the key is
        // missing.
        resultData.putBoolean("skip_ribbon_update", data.getBoolean("skip_ribbon_update"));

        return new CommandResult(true, 0, resultData);
    }
}
