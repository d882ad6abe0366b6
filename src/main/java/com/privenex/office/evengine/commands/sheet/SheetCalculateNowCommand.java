/*
 * Recalculates the current sheet on demand, and sets its availability from that sheet's protection
 * state. canUse loads SHEET_INFO for the sheet at IGetCurrentSheetIndex and picks a status from
 * bProtectSheet; fire only calls ISheetCalculateNow.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetCalculateNowCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCalculateNowCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType objectControlType) {
        // Disable when sheet has protection.
        EV.SHEET_INFO sheetInfo = com.privenex.office.evengine.EV().getSheetInfo();
        // The info structure is filled in place for the current sheet index, so bProtectSheet is
        // read only after this call.
        evInterface.IGetSheetInfo(sheetInfo, evInterface.IGetCurrentSheetIndex());
        // An unprotected sheet (0) yields status 2; any non-zero flag yields status 1.
        if (sheetInfo.bProtectSheet == 0) {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.evInterface.ISheetCalculateNow();
        return CommandResult.handledResult();
    }
}
