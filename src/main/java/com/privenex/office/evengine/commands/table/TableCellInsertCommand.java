/*
 * Inserts a column to the left or right of the current cell, or a row above or below it. It uses
 * the same ICellInsertDelete call as deletion, but with first argument 2. The second argument runs
 * from 0 to 3 in the order column-left, column-right, row-up, row-down. An empty or unknown type
 * is unhandled and never reaches the engine.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableCellInsertCommand extends EvCommand {

    private EvInterface evInterface;

    public TableCellInsertCommand(EvInterface evInterface) {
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
        // isEmpty rejects both null and "", so the string switch below never receives null.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        }

        switch (type) {
            case "column-left":
                evInterface.ICellInsertDelete(2, 0);
                break;
            case "column-right":
                evInterface.ICellInsertDelete(2, 1);
                break;
            case "row-up":
                evInterface.ICellInsertDelete(2, 2);
                break;
            case "row-down":
                evInterface.ICellInsertDelete(2, 3);
                break;
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
