/*
 * A sheet-note command whose availability depends only on the selected object type. Its fetch
 * returns an empty bundle, and its fire does no engine work and just reports the command as
 * handled.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetNoteCommand extends EvCommand {
    private final EvInterface e;

    public SheetNoteCommand(final EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult canUse(int state, ObjectControlType obj) {
        // The switch works on the enum's ordinal, so reordering ObjectControlType changes which
        // objects get code 1. Every other object gets 0.
        switch (obj.ordinal()) {
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 0, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        final Bundle data = new Bundle();
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {
        return CommandResult.handledResult();
    }
}
