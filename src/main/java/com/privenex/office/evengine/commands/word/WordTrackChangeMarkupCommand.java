/*
 * Shows or hides two kinds of tracked markup: index 0 is for memos and index 1 for insertions and
 * deletions. fetch reports each one as a boolean, and fire applies only the keys present in the
 * bundle.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordTrackChangeMarkupCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeMarkupCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle bundle = new Bundle();
        // A kind counts as shown only when the engine returns exactly 1; any other value reads as
        // false.
        bundle.putBoolean("memo", evInterface.IGetTrackMarkupShowState(0) == 1);
        bundle.putBoolean("insert-and-delete", evInterface.IGetTrackMarkupShowState(1) == 1);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // The result stays unhandled when neither key is present, and then no engine call is made;
        // either key on its own is enough to report handled.
        CommandResult result = CommandResult.unhandled();

        if (params.containsKey("memo")) {
            evInterface.ISetTrackMarkupShowState(params.getBoolean("memo"), 0);
            result = CommandResult.handledResult();
        }

        if (params.containsKey("insert-and-delete")) {
            evInterface.ISetTrackMarkupShowState(params.getBoolean("insert-and-delete"), 1);
            result = CommandResult.handledResult();
        }

        return result;
    }
}
