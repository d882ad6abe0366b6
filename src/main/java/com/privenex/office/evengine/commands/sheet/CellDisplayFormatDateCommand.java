/*
 * Sets or reports the date display format of the selection. fire writes format code 4, the chosen
 * date-format index and the locale into a SHEET_FORMAT and applies it. fetch returns the current
 * date index and whether the format code is 4.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Modify cell display format to Date.
 *
 * id:cell-display-format-date, int, Index number for the selected date format
 */
public class CellDisplayFormatDateCommand extends EvCommand {

    private EvInterface evInterface;

    public CellDisplayFormatDateCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {

        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();

        if (info == null) {
            return CommandResult.unhandled();
        }

        Bundle resultData = new Bundle();
        resultData.putInt("cell-display-format-date", info.wDate);
        // on is true only for format code 4, the value fire sets.
        resultData.putBoolean("on", info.wFormat == 4);

        return new CommandResult(true, 0, resultData);
    }

    @Override
    public CommandResult fire(Bundle data) {
        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        sheetFormat.nFormat = 4;
        // locale and the date index both come from getInt, so an absent key applies 0 for either.
        sheetFormat.nLanguage = data.getInt("locale");
        sheetFormat.nDateTerm = 0;
        sheetFormat.nDate = data.getInt("cell-display-format-date");
        sheetFormat.bUndo = 1;

        evInterface.ISheetFormat(sheetFormat);

        return CommandResult.handledResult();
    }
}
