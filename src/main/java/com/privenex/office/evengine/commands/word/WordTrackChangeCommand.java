/*
 * Reads and sets the track changes mode. fetch reports under "on" whether tracking is enabled.
 * fire turns tracking on or off together with a review mode, taken from a named markup view or,
 * when no view is named, from the engine's current review mode.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordTrackChangeCommand extends EvCommand {

    private EvInterface evInterface;

    public WordTrackChangeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("on", evInterface.IGetTrackChangesModeInfo().bTrackEnabled);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // The two-argument getString returns the default for a missing key or a null value, so
        // equals below is never called on null.
        final String trackChangeMode = params.getString("track_change_mode", "");
        int reviewMode;

        if (trackChangeMode.equals("")) {
            reviewMode = evInterface.IGetTrackChangesModeInfo().nReviewMode;
        } else {
            // Names map to engine review modes: "simple-markup" is 0, "no-markup" 1, "all-markup"
            // 2 and "source" 3.
            switch (trackChangeMode) {
                case "simple-markup":
                    reviewMode = 0;
                    break;
                case "all-markup":
                    reviewMode = 2;
                    break;
                case "no-markup":
                    reviewMode = 1;
                    break;
                case "source":
                    reviewMode = 3;
                    break;
                default:
                    // An unknown name returns unhandled before tracking is touched.
                    return CommandResult.unhandled();
            }
        }
        // A missing "on" key reads as false, which turns tracking off.
        evInterface.ISetTrackChangesMode(params.getBoolean("on"), reviewMode);
        return CommandResult.handledResult();
    }
}
