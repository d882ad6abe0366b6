/*
 * Triggers the engine's first-comment lookup through IGetFirstCommentText. fetch and fire both
 * report handled, and canUse is not overridden, so availability comes from EvCommand.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetFirstNoteCommand extends EvCommand {
    private EvInterface e;

    public SheetFirstNoteCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.e.IGetFirstCommentText();
        return CommandResult.handledResult();
    }
}
