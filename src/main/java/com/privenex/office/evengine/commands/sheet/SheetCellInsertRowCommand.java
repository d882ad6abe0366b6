/*
 * Inserts a row by calling ISheetInsertRows with mode 1, the INSERT value in
 * SheetCellInsertAndDeleteCommand. canUse returns status 1 for object types other than 1, 11 and
 * 12, or when whole columns are selected; otherwise it returns status 2. Unlike the column
 * command, it does not check the filter state.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetCellInsertRowCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellInsertRowCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType objectControlType) {
        // Disable for unsupported object types.
        if (objectType != 1 && objectType != 11
                && objectType != 12) {
            return new CommandResult(false, 1, null);
        }

        // Disable if the cursor is over only the whole cols
        if (this.evInterface.ISheetIsWholeCols()) {
            return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Auto-fit is passed as 1 only when "sheet-auto-fit" is true.
        int autoFit = params.getBoolean("sheet-auto-fit", false) ? 1 : 0;
        this.evInterface.ISheetInsertRows(1, 1, autoFit);
        return CommandResult.handledResult();
    }
}
