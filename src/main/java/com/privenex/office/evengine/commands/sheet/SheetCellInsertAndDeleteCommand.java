/*
 * Dispatches one of eight insert, delete or shift operations named by "type". Whole columns and
 * rows go through ISheetInsertColumns and ISheetInsertRows, with mode INSERT (1) or DELETE (0)
 * plus the auto-fit flag. Cell shifts go through ISheetInsertCell, whose first argument is 1 or 0
 * and whose second is the mode.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellInsertAndDeleteCommand extends EvCommand {
    private EvInterface evInterface;
    /**
     * Mode values shared by the row, column and cell calls below.
     */
    private final int INSERT = 1;
    private final int DELETE = 0;

    public SheetCellInsertAndDeleteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        int autoFit = params.getBoolean("sheet-auto-fit", false) ? 1 : 0;
        String type = params.getString("type", "error");

        switch (type) {
            case "cell-insert-cols":
                this.evInterface.ISheetInsertColumns(INSERT, 1, autoFit);
                break;
            case "cell-insert-rows":
                this.evInterface.ISheetInsertRows(INSERT, 1, autoFit);
                break;
            case "cell-delete-cols":
                this.evInterface.ISheetInsertColumns(DELETE, 1, autoFit);
                break;
            case "cell-delete-rows":
                this.evInterface.ISheetInsertRows(DELETE, 1, autoFit);
                break;
            // The four shifts form a two-by-two table: right (1, DELETE), left (0, DELETE), down
            // (1, INSERT), up (0, INSERT); the cell calls do not receive the auto-fit value.
            case "cell-shift-right":
                this.evInterface.ISheetInsertCell(1, DELETE);
                break;
            case "cell-shift-left":
                this.evInterface.ISheetInsertCell(0, DELETE);
                break;
            case "cell-shift-down":
                this.evInterface.ISheetInsertCell(1, INSERT);
                break;
            case "cell-shift-up":
                this.evInterface.ISheetInsertCell(0, INSERT);
                break;

            // Unknown types, including the "error" default, leave the sheet untouched.
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
