/*
 * Opens comment editing for the current cell. canUse allows it based on an engine flag and the
 * sheet's protection state, and fire seeds ISheetInsertCommentText with either an empty string or
 * the existing comment text.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetEditNoteCommand extends EvCommand {
    private EvInterface e;

    public SheetEditNoteCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType hint) {

        // Any positive value of flag 259 counts as present; zero or negative does not.
        boolean existComment = this.e.IBrGetFlag(259) > 0 ? true : false;

        EV.SHEET_INFO sheetInfo = this.e.EV().getSheetInfo();
        this.e.IGetSheetInfo(sheetInfo, this.e.IGetCurrentSheetIndex());

        boolean protectedSheet = sheetInfo.bProtectSheet == 1 ? true : false;
        // Status 2 needs both the flag and an unprotected sheet. A bProtectSheet of 1 gives status
        // 1 even when the flag is set.
        if(existComment && protectedSheet == false) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle params) {
        // When a comment exists, its text is read back and passed in, so editing starts from the
        // current comment rather than a blank one.
        boolean bCmtExist = this.e.IIsExistComment();
        if(bCmtExist == false) {
            this.e.ISheetInsertCommentText("");
        } else {
            String strComment = this.e.IGetCommentText();
            this.e.ISheetInsertCommentText(strComment);
        }
        
        return CommandResult.handledResult();
    }
}
