/*
 * Deletes the row or column at the current table selection. fetch puts the engine's ICanCellDelete
 * result under "type" as an int. fire reads "type" as a string, either "row" or "column", and
 * passes the choice to ICellInsertDelete.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellDeleteCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellDeleteCommand(EvInterface evInterface) {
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
    public CommandResult fetch(Bundle bundle) {
        Bundle newBundle = new Bundle();
        int delete = evInterface.ICanCellDelete();
        newBundle.putInt("type", delete);

        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        String type = bundle.getString("type");
        // isEmpty covers a missing key as well as an empty string, so the switch never sees null.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        switch (type) {
            case "row":
                // TableCellInsertCommand uses the same engine method with first argument 2; here
                // it is 1, and the second argument is 0 for row and 1 for column.
                evInterface.ICellInsertDelete(1, 0);
                break;
            case "column":
                evInterface.ICellInsertDelete(1, 1);
                break;
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
