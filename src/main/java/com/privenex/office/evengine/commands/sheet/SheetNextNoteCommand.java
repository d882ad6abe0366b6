/*
 * Steps through sheet comments by calling IGetNextCommentText with a find mode taken from the
 * caller's bundle. canUse picks status 2 or 1 from an engine flag value, and fetch only reports
 * handled.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNextNoteCommand extends EvCommand
{

    private EvInterface evInterface;

    public SheetNextNoteCommand(EvInterface evInterface)
    {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int actionId, ObjectControlType ctrl)
    {
        // Any positive value of flag 277 gives status 2; zero or a negative value gives status 1.
        if(evInterface.IBrGetFlag(277) > 0 )
            return new CommandResult(false, 2, null);

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle data)
    {
        // Without a sheet_comment_find_mode key, getInt returns 0, and that 0 is passed on as the
        // mode.
        int findMode = data.getInt("sheet_comment_find_mode");

        evInterface.IGetNextCommentText(findMode);

        return CommandResult.handledResult();
    }
}
