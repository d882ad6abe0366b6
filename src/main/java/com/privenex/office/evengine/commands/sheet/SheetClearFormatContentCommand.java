/*
 * Runs ISheetClear with option 1 or 0, as chosen by the caller's "sheet-clear-option" integer.
 * canUse reports status 2 unconditionally.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetClearFormatContentCommand extends EvCommand {
    private EvInterface e;

    public SheetClearFormatContentCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType hint) {
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Bundle.getInt returns 0 for a missing key, so an absent option behaves like option 0.
        // Any value other than 0 or 1 makes fire return unhandled without touching the sheet.
        int clearFmtCntOption = params.getInt("sheet-clear-option");

        if(clearFmtCntOption == 1) {
            this.e.ISheetClear(1);
        } else if(clearFmtCntOption == 0) {
            this.e.ISheetClear(0);
        } else {
            return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
