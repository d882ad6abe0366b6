/*
 * fire calls IGetLastCommentText with no arguments and reports handled, without reading anything
 * from the bundle. fetch only reports handled, and canUse is not overridden here.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetLastNoteCommand extends EvCommand
{

    private EvInterface evInterface;

    public SheetLastNoteCommand(EvInterface evInterface)
    {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle data)
    {
        evInterface.IGetLastCommentText();

        return CommandResult.handledResult();
    }
}
