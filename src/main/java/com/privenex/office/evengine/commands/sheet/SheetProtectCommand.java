/*
 * Toggles sheet protection. fetch reports the current bSheet flag under "on", and fire reads the
 * SHEET_PROTECT_OPTION, flips bSheet and writes it back. canUse gives memo objects code 0 and
 * leaves every other object to the base class.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetProtectCommand extends EvCommand {
    private final EvInterface e;

    public SheetProtectCommand(final EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        if (obj == ObjectControlType.eObjCtrMemo) {
            return new CommandResult(false, 0, null);
        }
        return super.canUse(state, obj);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHEET_PROTECT_OPTION sheetOption = app.xml.stream.IGetSheetProtection();
        Bundle data = new Bundle();
        data.putBoolean("on", sheetOption.bSheet);
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // If cropping mode is active, it is asked to end before protection changes, using the
        // named values for no interaction and task-bar origin.
        if (app.xml.stream.IGetCroppingMode()) {
            int EV_CROPPING_INTER_NO = 0;
            int EV_CROPPING_FROM_TASK_BAR = 1;
            app.xml.stream.ISetCroppingMode(EV_CROPPING_INTER_NO, EV_CROPPING_FROM_TASK_BAR);
        }
        // The options are read fresh and changed in place, so every field other than bSheet is
        // written back exactly as the engine returned it.
        EV.SHEET_PROTECT_OPTION sheetOption = app.xml.stream.IGetSheetProtection();
        sheetOption.bSheet = !sheetOption.bSheet;
        app.xml.stream.ISetSheetProtection(sheetOption);
        return CommandResult.handledResult();
    }
}
