/*
 * Steps through tracked changes. canUse gives status 2 only when the engine reports track change
 * info of exactly 1 from the document, and 1 otherwise. fire turns "next" or "prev" into a
 * direction and passes it to the engine's revision state call with state 0.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTrackChangeMoveCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeMoveCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {
        if (evInterface.IGetTrackChangeInfoFromDoc() == 1) {
            return new CommandResult(false, 2, null);
        } else {
            return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        final String type = params.getString("type");
        int direction;

        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        // "next" gives direction 1 and "prev" gives direction 2. Matching is case-sensitive, and
        // anything else returns unhandled without an engine call.
        switch (type) {
            case "next":
                direction = 1;
                break;
            case "prev":
                direction = 2;
                break;
            default:
                return CommandResult.unhandled();
        }

        evInterface.ISetRevisionState(0, direction);

        return CommandResult.handledResult();
    }
}
