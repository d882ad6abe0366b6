/*
 * Reads and sets whether gridlines are shown on the current sheet, exchanging the state through a
 * bundle entry keyed "on".
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetViewGridlinesCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetViewGridlinesCommand(EvInterface evInterface){
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        boolean enabledOnOff = evInterface.IIsSheetShowGrid();

        Bundle fetchInfo = new Bundle();
        fetchInfo.putBoolean("on", enabledOnOff);

        // The engine's current gridline state is reported in the "on" entry with status 0.
        return new CommandResult(true, 0, fetchInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // Bundle.getBoolean returns false when "on" is missing, so an empty bundle hides
        // gridlines.
        boolean gridLinesOn = bundle.getBoolean("on");

        evInterface.ISheetShowGrid(gridLinesOn);

        return CommandResult.handledResult();
    }
}
