/*
 * Offers a cell-shift action on the sheet selection and performs it with one engine call. fire
 * passes the pair (0, 0) to ISheetInsertCell, while the sibling shift commands pass (1, 1), (1, 0)
 * and (0, 1).
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetCellShiftLeftCommand extends EvCommand {
    private EvInterface e;

    public SheetCellShiftLeftCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType,
            ObjectControlType hint) {
        if (objectType != 1
                && objectType != 11
                && objectType != 12) {
            return new CommandResult(false,
                    1, null);
        }
        // Reached only for object types 1, 11 or 12; any whole-column selection, whole-row
        // selection or filter state still gives status 1, and only their absence gives status 2.
        if(this.e.ISheetIsWholeCols() || this.e.ISheetIsExistFilterState() || this.e.ISheetIsWholeRows()) {
            return new CommandResult(false,
                    1, null);
        } else {
            return new CommandResult(false,
                    2, null);
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        this.e.ISheetInsertCell(0, 0);

        return CommandResult.handledResult();
    }
}
