/*
 * Translates between table border style names and numeric pen ids for the word engine. fire maps a
 * style name such as "dash" to an id, sends that id to the engine as the table pen type and
 * remembers it. fetch turns the remembered id back into its name, so the two switches must stay
 * mirror images. The remembered id starts at 1, so before any fire the fetched style is "solid".
 * canUse answers from the main state alone and never consults the engine.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordTableBorderDashCommand extends EvCommand {

    /**
     * Last style id applied by fire and read back by fetch; it is the same number sent as the pen
     * id, and fire only stores values from 0 to 20.
     */
    private int mSelectedBorderStyle = 1;
    private EvInterface evInterface;

    public WordTableBorderDashCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int mainState, ObjectControlType subStateQuery) {

        // Main states 1, 2, 4 and 27 give status 2, and every other state gives status 1; the
        // query argument is not looked at.
        switch (mainState) {
            case 1:
            case 2:
            case 4:
            case 27:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle bundle = new Bundle();
        // Each id maps to the name that fire accepts for it, for example 4 gives "dash". Ids
        // outside 0 to 20 fall back to "solid", though fire only ever stores ids inside that
        // range.
        switch (mSelectedBorderStyle) {
            case 0:
                bundle.putString("type", "none");
                break;
            case 1:
                bundle.putString("type", "solid");
                break;
            case 2:
                bundle.putString("type", "square-dot");
                break;
            case 3:
                bundle.putString("type", "long-square-dot");
                break;
            case 4:
                bundle.putString("type", "dash");
                break;
            case 5:
                bundle.putString("type", "dash-dot");
                break;
            case 6:
                bundle.putString("type", "dash-dot-dot");
                break;
            case 7:
                bundle.putString("type", "double-solid");
                break;
            case 8:
                bundle.putString("type", "triple-eq-solid");
                break;
            case 9:
                bundle.putString("type", "thick-thin-sg-solid");
                break;
            case 10:
                bundle.putString("type", "thin-thick-sg-solid");
                break;
            case 11:
                bundle.putString("type", "triple-sg-solid");
                break;
            case 12:
                bundle.putString("type", "thick-thin-solid");
                break;
            case 13:
                bundle.putString("type", "thin-thick-solid");
                break;
            case 14:
                bundle.putString("type", "triple");
                break;
            case 15:
                bundle.putString("type", "thick-thin-lg-solid");
                break;
            case 16:
                bundle.putString("type", "thin-thick-lg-solid");
                break;
            case 17:
                bundle.putString("type", "triple-lg-solid");
                break;
            case 18:
                bundle.putString("type", "wave-one-solid");
                break;
            case 19:
                bundle.putString("type", "wave-double-solid");
                break;
            case 20:
                bundle.putString("type", "diagonal-line-solid");
                break;
            default:
                bundle.putString("type", "solid");
                break;
        }

        // Returned as success with code 0 and a bundle holding only the "type" key.
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "type" key gives null, which TextUtils.isEmpty treats like an empty string.
        final String borderStyle = params.getString("type");

        if (TextUtils.isEmpty(borderStyle)) {
            return CommandResult.unhandled();
        }

        // In every case the pen id and the stored id get the same value, so a later fetch reports
        // exactly what the engine was last told. Example: "thick-thin-lg-solid" sets both to 15,
        // and fetch then answers "thick-thin-lg-solid".
        int penId = 0;
        switch (borderStyle) {
            case "none":
                penId = 0;
                mSelectedBorderStyle = 0;
                break;
            case "solid":
                penId = 1;
                mSelectedBorderStyle = 1;
                break;
            case "dash":
                penId = 4;
                mSelectedBorderStyle = 4;
                break;
            case "long-square-dot":
                penId = 3;
                mSelectedBorderStyle = 3;
                break;
            case "square-dot":
                penId = 2;
                mSelectedBorderStyle = 2;
                break;
            case "dash-dot-dot":
                penId = 6;
                mSelectedBorderStyle = 6;
                break;
            case "double-solid":
                penId = 7;
                mSelectedBorderStyle = 7;
                break;
            case "dash-dot":
                penId = 5;
                mSelectedBorderStyle = 5;
                break;
            case "thick-thin-lg-solid":
                penId = 15;
                mSelectedBorderStyle = 15;
                break;
            case "thin-thick-lg-solid":
                penId = 16;
                mSelectedBorderStyle = 16;
                break;
            case "triple":
                penId = 14;
                mSelectedBorderStyle = 14;
                break;
            case "thick-thin-solid":
                penId = 12;
                mSelectedBorderStyle = 12;
                break;
            case "thin-thick-solid":
                penId = 13;
                mSelectedBorderStyle = 13;
                break;
            case "triple-lg-solid":
                penId = 17;
                mSelectedBorderStyle = 17;
                break;
            case "thick-thin-sg-solid":
                penId = 9;
                mSelectedBorderStyle = 9;
                break;
            case "thin-thick-sg-solid":
                penId = 10;
                mSelectedBorderStyle = 10;
                break;
            case "triple-sg-solid":
                penId = 11;
                mSelectedBorderStyle = 11;
                break;
            case "triple-eq-solid":
                penId = 8;
                mSelectedBorderStyle = 8;
                break;
            case "wave-one-solid":
                penId = 18;
                mSelectedBorderStyle = 18;
                break;
            case "wave-double-solid":
                penId = 19;
                mSelectedBorderStyle = 19;
                break;
            case "diagonal-line-solid":
                penId = 20;
                mSelectedBorderStyle = 20;
                break;
            default:
                // An unknown name returns unhandled before any engine call and leaves the stored
                // style untouched.
                return CommandResult.unhandled();
        }

        // Only reached after a recognised name, so the engine always gets an id from 0 to 20.
        evInterface.ISetTablePenType(penId);

        return CommandResult.handledResult();
    }
}
