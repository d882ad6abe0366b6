/*
 * Decides when the delete-thread-comment action is available on a sheet and, when fired, removes
 * the comment text of the current selection through the engine. canUse first loads the current
 * sheet's info into the SHEET_INFO structure, then picks a status code from the object control
 * type, two engine flags and the sheet's protection value. fire does no checking of its own.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetThreadCommentDeleteCommand extends EvCommand {
    private final EvInterface evInterface;

    public SheetThreadCommentDeleteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Returns status 2 when flag 258 is set, or when flag 257 is set and bProtectSheet is anything
     * other than 1. Every other path, including the two special ordinals, returns status 1. For
     * example, flag 258 at 0, flag 257 at 1 and bProtectSheet 0 gives 2.
     */
    @Override
    public CommandResult canUse(int type, ObjectControlType objType) {
        EV.SHEET_INFO info = this.evInterface.EV().getSheetInfo();
        evInterface.IGetSheetInfo(info, this.evInterface.IGetCurrentSheetIndex());

        // object control types with ordinals 34 and 35 skip the flag checks
        switch (objType.ordinal()) {
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                boolean isDisable = this.evInterface.IBrGetFlag(258) > 0 ? true : false;
                if (isDisable) {
                    return new CommandResult(false, 2, null);
                }
                if (this.evInterface.IBrGetFlag(257) > 0 && info.bProtectSheet != 1) {
                    return new CommandResult(false, 2, null);
                }
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        evInterface.ISheetDeleteCommentText();
        return CommandResult.handledResult();
    }
}
