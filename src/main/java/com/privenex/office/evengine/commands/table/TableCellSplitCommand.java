/*
 * Splits the current cell into a grid of the given rows and columns with ICellMergeSeparate(1,
 * row, column). canUse yields code 2 for ids 1, 2, 4 and 27 only when bit 0x8000 of
 * IGetBWPCellStatusInfo is set.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellSplitCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellSplitCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
                // Without that bit the case falls through into default and returns code 1.
                if ((this.evInterface.IGetBWPCellStatusInfo() & 0x8000) != 0) {
                    return new CommandResult(false, 2, null);
                }
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // 0 is both the default and a rejected value, so a missing or zero row or column stops
        // before the engine call.
        int row = bundle.getInt("row", 0);
        if (row == 0) {
            return CommandResult.unhandled();
        }

        int column = bundle.getInt("column", 0);
        if (column == 0) {
            return CommandResult.unhandled();
        }

        this.evInterface.ICellMergeSeparate(1, row, column);

        return CommandResult.handledResult();
    }
}
