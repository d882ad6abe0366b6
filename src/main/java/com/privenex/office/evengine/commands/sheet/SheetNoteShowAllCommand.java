/*
 * Reports and sets the show-all-comments state through the engine. fetch puts
 * IIsAllCommentsDisplayed under "on", fire calls ISetSheetAllCommentDisplay, and canUse picks a
 * code from the selected object type.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNoteShowAllCommand extends EvCommand {
    private final EvInterface e;

    public SheetNoteShowAllCommand(final EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        // Cases are matched by ordinal, so the two object types that get code 1 depend on
        // ObjectControlType's declaration order. Every other type gets 2.
        switch (obj.ordinal()) {
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle data = new Bundle();
        data.putBoolean("on", app.xml.stream.IIsAllCommentsDisplayed());
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        app.xml.stream.ISetSheetAllCommentDisplay();
        return CommandResult.handledResult();
    }
}
