/*
 * Inserts a column by calling ISheetInsertColumns with mode 1, the INSERT value in
 * SheetCellInsertAndDeleteCommand, plus an optional auto-fit flag. canUse returns status 1 for
 * object types other than 1, 11 and 12. It returns status 2 when no filter is active and the
 * selection is not whole rows, and status 1 otherwise.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetCellInsertColumnCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellInsertColumnCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType objectControlType) {
        // Disable for unsupported object types.
        if (objectType != 1 && objectType != 11
                && objectType != 12) {
            return new CommandResult(false, 1, null);
        }

        // Disable when the cursor is over only the whole rows.
        // Disable when the filter is applyed.
        if (!this.evInterface.ISheetIsExistFilterState() && !this.evInterface.ISheetIsWholeRows()) {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing "sheet-auto-fit" key counts as false, giving 0.
        int autoFit = params.getBoolean("sheet-auto-fit", false) ? 1 : 0;
        this.evInterface.ISheetInsertColumns(1, 1, autoFit);
        return CommandResult.handledResult();
    }
}
