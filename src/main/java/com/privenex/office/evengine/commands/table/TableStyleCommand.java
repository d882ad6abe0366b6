/*
 * Reports and sets the table style by numeric ID. fetch copies nID from IGetTableStyleInfo into
 * "type", and fire sends a positive "type" back through ISetTableStyleInfo. canUse uses the same
 * six-code split as the other table commands.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableStyleCommand extends EvCommand {

    private EvInterface evInterface;

    public TableStyleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectControlType) {
        if (type != 1
                && type != 2
                && type != 4
                && type != 27
                && type != 131
                && type != 135) {

            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        EV.TABLE_STYLE_INFO tableStyleInfo = evInterface.IGetTableStyleInfo();
        // With no style info there is nothing to report, so no bundle is built.
        if (tableStyleInfo == null) {
            return CommandResult.unhandled();
        }

        final Bundle tableStyleTypeInfo = new Bundle();
        tableStyleTypeInfo.putInt("type", tableStyleInfo.nID);

        return new CommandResult(true, 0, tableStyleTypeInfo);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        final int type = bundle.getInt("type");
        // A missing "type" key reads as 0, so absent, zero and negative IDs all return unhandled.
        // For example, 5 leads to ISetTableStyleInfo(1, 5, 0).
        if (type <= 0) {
            return CommandResult.unhandled();
        }

        evInterface.ISetTableStyleInfo(1, type, 0);

        return CommandResult.handledResult();
    }
}
