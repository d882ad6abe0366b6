/*
 * Reads and writes the plain number display format of the selection. fetch reports decimal places,
 * the thousands separator, the negative-number style and whether the format code is 1. fire writes
 * those settings with format code 1 into a SHEET_FORMAT and applies it through ISheetFormat.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to Number.
 *
 * id:cell-display-format-decimal-places, int, Decimal places
 * id:cell-display-format-thousands-separator, boolean, Whether to use thousands separator
 * id:cell-display-format-negative-integers, int, Display type of negative numbers
 */
public class CellDisplayFormatNumberCommand extends EvCommand {

    private final EvInterface evInterface;

    public CellDisplayFormatNumberCommand(EvInterface evInterface) {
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
        // The engine stores the separator as an integer. Only 1 counts as true here, and fire
        // writes back 1 or 0.
        resultData.putBoolean("cell-display-format-thousands-separator",
                info.bSeparate == 1);
        resultData.putInt("cell-display-format-negative-integers", info.wNegative);
        resultData.putBoolean("on", info.wFormat == 1);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 1;
        // Missing int keys read as 0 and a missing separator key as false, so an empty bundle
        // applies zero decimals, no separator and style 0.
        sheetFormat.nDecimalPlaces = data.getInt("cell-display-format-decimal-places");
        sheetFormat.bSeparate = data.getBoolean("cell-display-format-thousands-separator") ?
                1 : 0;
        sheetFormat.nNegative = data.getInt("cell-display-format-negative-integers");
        sheetFormat.bUndo = 1;

        evInterface.ISheetFormat(sheetFormat);

        Bundle resultData = new Bundle();
        // Echoes skip_ribbon_update back to the caller, false if absent.
        resultData.putBoolean("skip_ribbon_update", data.getBoolean("skip_ribbon_update"));

        return new CommandResult(true, 0, resultData);
    }
}
