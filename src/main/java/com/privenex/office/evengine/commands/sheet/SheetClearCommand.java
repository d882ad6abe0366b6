/*
 * Clears the selection through ISheetClear with option 2, gated by the current sheet's protection
 * flag. The format-and-content clear command in this package uses options 0 and 1 instead.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetClearCommand extends EvCommand {
    private EvInterface e;

    public SheetClearCommand(EvInterface pEvInterface) {
       super();
       this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType hint) {
        EV.SHEET_INFO sheetInfo = this.e.EV().getSheetInfo();
        this.e.IGetSheetInfo(sheetInfo, this.e.IGetCurrentSheetIndex());

        // Status 0 only when bProtectSheet is exactly 0; any other flag value yields status 2.
        if(sheetInfo.bProtectSheet == 0) {
            return new CommandResult(false, 0, null);
        } else {
            return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // There is no state to report, so fetch returns a plain handled result with no payload.
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.e.ISheetClear(2);
        return CommandResult.handledResult();
    }
}
