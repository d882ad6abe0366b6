/*
 * Creates a new table of the requested size through ICreateTable, defaulting to 2 by 2 in black.
 * The preset argument is 0 here, whereas QuickTableCommand passes only a preset.
 */
package com.privenex.office.evengine.commands.table;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class TableCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int row = bundle.getInt("row", 2);
        int column = bundle.getInt("column", 2);
        // The color is read as an int and widened to long, so narrowing it back for the call
        // leaves the value unchanged.
        long color = bundle.getInt("color", Color.BLACK);
        boolean clear = bundle.getBoolean("replace", false);

        evInterface.ICreateTable(row, column, (int) color, 0, clear);

        return CommandResult.handledResult();
    }
}
