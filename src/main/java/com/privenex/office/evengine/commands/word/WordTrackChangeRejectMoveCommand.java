/*
 * Rejects a tracked move through the engine's revision state call. canUse gives status 2 when the
 * engine returns change content info for 1, and status 1 when it returns null. fire needs a
 * non-empty "type" and then always sends revision state 4 with argument 1.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTrackChangeRejectMoveCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeRejectMoveCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {
        if (evInterface.IGetChangesContentInfo(1) != null) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        final String type = params.getString("type");

        // A missing or empty "type" returns unhandled and the engine is not called.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        evInterface.ISetRevisionState(4, 1);
        return CommandResult.handledResult();
    }
}
