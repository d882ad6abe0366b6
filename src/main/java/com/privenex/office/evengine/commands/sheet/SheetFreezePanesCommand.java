/*
 * Reports whether panes are frozen on the current sheet, and calls ISheetFixFrame when fired.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetFreezePanesCommand extends EvCommand {
    private EvInterface e;

    public SheetFreezePanesCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle resultBundle = new Bundle();

        EV.SHEET_INFO sheetInfo = this.e.EV().getSheetInfo();
        this.e.IGetSheetInfo(sheetInfo, this.e.IGetCurrentSheetIndex());

        // Only a bFreeze value of exactly 1 reports "on". The struct was passed to IGetSheetInfo
        // with the current sheet index just before this read.
        resultBundle.putBoolean("on", sheetInfo.bFreeze == 1);
        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.e.ISheetFixFrame();
        return CommandResult.handledResult();
    }
}
