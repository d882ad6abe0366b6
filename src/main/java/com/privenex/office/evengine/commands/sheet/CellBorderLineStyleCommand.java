/*
 * Keeps the border line style picked in the UI as a style name and reports it back, in the same
 * way the color command handles color. The string "error" serves as the unset marker. While it
 * holds, fetch asks the engine for the current border and turns its numeric style into a name with
 * convertBorderStyle. fire only stores the name from the bundle and never calls the engine. canUse
 * gives the same codes as the color command: 1 for document types other than 0 and 1, and 0
 * otherwise.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class CellBorderLineStyleCommand extends EvCommand {
    private EvInterface evInterface;

    /**
     * Holds the last name given to fire, or "error" while none has been given.
     */
    private String mUiStyle = "error";

    public CellBorderLineStyleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Maps the engine's numeric styles 1 to 12 to UI names, and
     * CellBorderTypeCommand.convertBorderStyle maps them back. Any other number, 0 included,
     * yields the empty string.
     */
    private String convertBorderStyle(int nBorderStyle) {
        switch (nBorderStyle) {
            case 1:
                return "thin";
            case 2:
                return "medium";
            case 3:
                return "dashed";
            case 4:
                return "dotted";
            case 5:
                return "solid";
            case 6:
                return "thin-thick";
            case 7:
                return "hair";
            case 8:
                return "medium-dash-dot-dot";
            case 9:
                return "dash-dot";
            case 10:
                return "medium-dash-dot";
            case 11:
                return "dash-dot-dot";
            case 12:
                return "medium-dash";
            default:
                return "";
        }
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        if (docType != 1 && docType != 0) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 0, null);
    }

    @Override public CommandResult fetch(Bundle params) {
        Bundle result = new Bundle();
        EV.GUI_BORDER_EVENT guiBorderEvent = evInterface.IGetBorderProperty();
        // For example, with nothing stored and an engine style of 3, the result is "dashed".
        String borderStyle = "error".equals(mUiStyle) ?
                convertBorderStyle(guiBorderEvent.nBorderStyle) : mUiStyle;

        result.putString("cell-border-style", borderStyle);

        return new CommandResult(true, 0, result);
    }

    @Override public CommandResult fire(Bundle params) {
        // A missing key puts back "error", which makes fetch read the engine again.
        mUiStyle = params.getString("cell-border-style", "error");

        return CommandResult.handledResult();
    }
}
