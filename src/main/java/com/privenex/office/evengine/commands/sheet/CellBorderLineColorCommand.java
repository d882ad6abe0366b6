/*
 * Keeps the border line color picked in the UI and reports it back, without sending it to the
 * engine itself. fire stores the color from the bundle, and fetch returns that stored color or,
 * while none is stored, the top-border color the engine reports for the selection. canUse returns
 * false with code 1 for document types other than 0 and 1, and code 0 otherwise.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

import com.jalvidor.model.BackPressCallback;

public class CellBorderLineColorCommand extends EvCommand {
    private EvInterface evInterface;

    /**
     * Zero is the "not chosen yet" marker, so a color value of 0 passed to fire is also read as
     * unset by fetch.
     */
    @BackPressCallback
    private int mBorderColor = 0;

    public CellBorderLineColorCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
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
        // The engine value is a wider number cast down to int.
        final int borderColor = (mBorderColor == 0) ?
                (int) guiBorderEvent.nBorderTopColor.nColor : mBorderColor;

        result.putInt("cell-border-color", borderColor);

        return new CommandResult(true, 0, result);
    }

    @Override public CommandResult fire(Bundle params) {
        // A bundle without the key stores opaque black 0xFF000000, so after such a call fetch no
        // longer falls back to the engine.
        mBorderColor = params.getInt("cell-border-color", 0xFF000000);
        return CommandResult.handledResult();
    }
}
