/*
 * Clears the sheet's filter by sending a one-element "clear" request through ISheetFilterCommand.
 * canUse takes its status from one of two engine checks, depending on whether the filter state was
 * changed by a command.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetClearFilterCommand extends EvCommand {
    private EvInterface e;

    public SheetClearFilterCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType,
            ObjectControlType hint) {
        // When the filter state came from a command, more than one table in the selection gives
        // status 1. Otherwise the advanced-filter query decides: exactly 1 gives status 2, and
        // anything else gives status 1.
        if(this.e.ISheetFilterStateIsChangedByCommand()) {
            if (this.e.IGetTableCntInSelection() > 1) {
                return new CommandResult(false,
                        1, null);
            } else {
                return new CommandResult(false,
                        2, null);
            }
        } else {
            if (this.e.ISheetIsEnableClearAdvancedFilter(this.e.IGetCurrentSheetIndex()) == 1) {
                return new CommandResult(false,
                        2, null);
            } else {
                return new CommandResult(false,
                        1, null);
            }
        }
    }

    @Override
    public CommandResult fire(Bundle params) {
        String[] params2 = { "clear" };
        this.e.ISheetFilterCommand(0, -1, false, params2, 1);
        return CommandResult.handledResult();
    }
}
