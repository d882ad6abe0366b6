package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Cell display format commands
 *
 * When fire(data)
 *  Key: type, value: int, the cell display format number
 *
 * When fetch(data)
 *  Key: type, value: int, the cell display format number
 */
public class CellDisplayFormatCommand extends EvCommand {

    private EvInterface evInterface;

    public CellDisplayFormatCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data) {

        EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();

        if (info == null) {
            return CommandResult.unhandled();
        }

        Bundle bundle = new Bundle();
        // This is the raw format code. The other commands here use 1 number, 2 currency, 3
        // accounting, 4 date, 6 percentage and 7 fraction.
        bundle.putInt("type", info.wFormat);

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_FORMAT sheetFormat = com.privenex.office.evengine.EV().getSheetFormat();

        if (sheetFormat == null) {
            return CommandResult.unhandled();
        }

        // Only the format code is set, and the other fields keep what the struct from
        // getSheetFormat holds. A missing "type" gives 0.
        sheetFormat.nFormat = data.getInt("type");
        sheetFormat.bUndo = 1;

        evInterface.ISheetFormat(sheetFormat);
        return CommandResult.handledResult();
    }
}
