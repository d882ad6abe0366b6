/*
 * Controls the display of a sheet comment. canUse reads an engine flag, fetch returns an empty
 * bundle, and fire calls ISetSheetCommentDisplay without using its parameters.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNoteShowHideCommand extends EvCommand {
    private final EvInterface e;

    public SheetNoteShowHideCommand(final EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        final int EV_SHEET_BR_ALL_COMMENT_DISPLAY = 259;
        // Any positive flag value gives code 2, and zero or a negative value gives 1. Availability
        // therefore follows the all-comment-display flag, not the selected object.
        if (app.xml.stream.IBrGetFlag(EV_SHEET_BR_ALL_COMMENT_DISPLAY) > 0) {
            return new CommandResult(false, 2, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle data = new Bundle();
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        app.xml.stream.ISetSheetCommentDisplay();
        return CommandResult.handledResult();
    }
}
