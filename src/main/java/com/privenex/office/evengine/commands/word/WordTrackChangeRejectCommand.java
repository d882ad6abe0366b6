/*
 * Rejects a tracked change through the engine's revision state call. canUse gives status 2 while
 * track changes are not locked and 1 while they are. fire needs a non-empty "type" and then always
 * sends revision state 5 with argument 0.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTrackChangeRejectCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeRejectCommand(EvInterface evinterface) {
        this.evInterface = evinterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {
        if (!evInterface.IIsLockTrackChanges()) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        final String type = params.getString("type");

        // A missing or empty "type" returns unhandled and the engine is not called; any non-empty
        // value leads to the same call.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        evInterface.ISetRevisionState(5, 0);
        return CommandResult.handledResult();
    }
}
