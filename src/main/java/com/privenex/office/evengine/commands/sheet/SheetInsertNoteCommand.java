/*
 * Inserts a comment through ISheetInsertCommentText, passing the existing comment text back in
 * when a comment is already present. canUse reports status 1 when a comment exists or the current
 * sheet is protected, and status 2 otherwise. fetch only reports handled.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetInsertNoteCommand extends EvCommand
{

    private EvInterface evInterface;

    public SheetInsertNoteCommand(EvInterface evInterface)
    {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int actionId, ObjectControlType ctrl)
    {
        EV.SHEET_INFO sSheetInfo 		= com.privenex.office.evengine.EV().getSheetInfo();
        evInterface.IGetSheetInfo(sSheetInfo, evInterface.IGetCurrentSheetIndex());

        // Only bProtectSheet equal to 1 counts as protected.
        boolean isProtected = sSheetInfo.bProtectSheet == 1 ? true : false;

        if(evInterface.IIsExistComment() || isProtected)
            return new CommandResult(false, 1, null);

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle data)
    {
        String commentString = "";

        // With no comment, an empty string is passed. With a comment, its current text from
        // IGetCommentText is passed, so the insert receives the existing text instead of a blank.
        if(!evInterface.IIsExistComment()){

            evInterface.ISheetInsertCommentText(commentString);
        }
        else{
            commentString = evInterface.IGetCommentText();

            evInterface.ISheetInsertCommentText(commentString);
        }

        return CommandResult.handledResult();
    }
}
