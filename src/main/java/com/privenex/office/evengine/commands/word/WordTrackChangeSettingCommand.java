/*
 * Translates the document's track-changes review mode between engine integers and the strings used
 * in command bundles under "track_change_mode". Reading maps 0 to simple-markup, 1 to no-markup, 2
 * to all-markup and 3 to source. Writing applies the inverse mapping and keeps the current
 * tracking-enabled flag, so only the display mode changes.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordTrackChangeSettingCommand extends EvCommand {

    private EvInterface e;

    public WordTrackChangeSettingCommand(EvInterface e) {
        this.e = e;
    }

    @Override
    public CommandResult fetch(Bundle args) {
        Bundle result = new Bundle();

        // A review mode outside 0 to 3 leaves the bundle without a "track_change_mode" key, yet
        // the result still reports success.
        switch (app.xml.stream.IGetTrackChangesModeInfo().nReviewMode) {
        case 0:
            result.putString("track_change_mode", "simple-markup");
            break;
        case 1:
            result.putString("track_change_mode", "no-markup");
            break;
        case 2:
            result.putString("track_change_mode", "all-markup");
            break;
        case 3:
            result.putString("track_change_mode", "source");
            break;
        }

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle args) {
        String mode = args.getString("track_change_mode");
        if (TextUtils.isEmpty(mode)) {
            return CommandResult.unhandled();
        }

        int trackChangeMode = 3;
        // An empty or missing string is rejected above and any unlisted string is rejected here,
        // so the engine only ever receives one of the four known modes; for example "all-markup"
        // becomes 2.
        switch (mode) {
        case "source":
            trackChangeMode = 3;
            break;
        case "all-markup":
            trackChangeMode = 2;
            break;
        case "simple-markup":
            trackChangeMode = 0;
            break;
        case "no-markup":
            trackChangeMode = 1;
            break;
        default:
            return CommandResult.unhandled();
        }

        // The enabled flag is read back from the engine and passed unchanged, so switching the
        // display mode never turns tracking on or off.
        app.xml.stream.ISetTrackChangesMode(app.xml.stream.IGetTrackChangesModeInfo().bTrackEnabled, trackChangeMode);
        return CommandResult.handledResult();
    }
}
