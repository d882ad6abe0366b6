/*
 * Reads and applies the time display format, engine format code 5, for the selected cells. fetch
 * reports the engine's current time-format index and whether code 5 is active. fire fills the
 * sheet-format structure with code 5, the caller's locale, a zero date term, the chosen time index
 * and the undo flag before passing it to ISheetFormat.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellDisplayFormatTimeCommand extends EvCommand {
    private EvInterface evInterface;

    public CellDisplayFormatTimeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_FORMAT_INFO info = this.evInterface.IGetFormatInfo();
        if (info == null) return CommandResult.unhandled();

        Bundle result = new Bundle();
        result.putInt("cell-display-format-time", info.wTime);
        result.putBoolean("on", info.wFormat == 5);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        EV.SHEET_FORMAT sheetFormat = this.evInterface.EV().getSheetFormat();
        // Missing "locale" or "cell-display-format-time" keys read as 0 through Bundle.getInt, so
        // they are applied as 0 rather than rejected.
        if (sheetFormat == null) return CommandResult.unhandled();

        // time format
        sheetFormat.nFormat = 5;

        // language
        sheetFormat.nLanguage = params.getInt("locale");

        // date term
        sheetFormat.nDateTerm = 0;

        // index
        sheetFormat.nTime = params.getInt("cell-display-format-time");

        // set undo
        sheetFormat.bUndo = 1;

        // execute command
        this.evInterface.ISheetFormat(sheetFormat);

        return CommandResult.handledResult();
    }
}
