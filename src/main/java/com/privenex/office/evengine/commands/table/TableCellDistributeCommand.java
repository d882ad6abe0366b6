/*
 * Evens out the sizes of the selected table cells, by row or by column, through
 * ICellEqualWidthHeight. fetch is inherited from EvCommand. fire accepts only "row" and "column";
 * a missing, empty or unknown type is unhandled and does not reach the engine.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellDistributeCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellDistributeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        switch (type) {
            case "row":
                // The codes here are 1 for row and 2 for column, unlike the 0 and 1 that the
                // delete command passes for the same words.
                evInterface.ICellEqualWidthHeight(1);
                break;
            case "column":
                evInterface.ICellEqualWidthHeight(2);
                break;
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
