/*
 * Steps to the previous sheet comment. canUse gives code 2 while the engine's previous-comment
 * flag is positive and 1 otherwise, fire passes a find mode to IGetPrevCommentText, and fetch
 * carries no data.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetPrevNoteCommand extends EvCommand {
    private EvInterface e = null;

    public SheetPrevNoteCommand(EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        final int EV_SHEET_BR_GET_PREV_COMMENT_INFO = 277;
        if (app.xml.stream.IBrGetFlag(EV_SHEET_BR_GET_PREV_COMMENT_INFO) > 0) {
            return new CommandResult(false, 2, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "sheet_comment_find_mode" key reads as 0 through Bundle.getInt. The engine's
        // return value is not used, so fire always reports handled.
        int findMode = params.getInt("sheet_comment_find_mode");
        app.xml.stream.IGetPrevCommentText(findMode);
        return CommandResult.handledResult();
    }
}
