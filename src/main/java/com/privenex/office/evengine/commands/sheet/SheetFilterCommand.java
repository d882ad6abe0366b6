/*
 * Exposes the sheet filter: fetch reports ISheetFilterIsRunning as "on", and fire calls
 * ISheetFilter without using anything from params.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.BundleUtils3;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFilterCommand extends EvCommand {

    private EvInterface e;

    public SheetFilterCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    @Override
    public CommandResult canUse(int objectType,
            ObjectControlType hint) {
        // Status 1 when the selection holds more than one table; none or exactly one gives status
        // 2.
        if (this.e.IGetTableCntInSelection() > 1) {
            return new CommandResult(false,
                    1, null);
        } else {
            return new CommandResult(false,
                    2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle bundle = BundleUtils3.createBundle("on", this.e.ISheetFilterIsRunning());
        return new CommandResult(true, 0, bundle);
    }

    /**
     * fire ignores params and always reports handled, whatever the engine call does.
     */
    @Override
    public CommandResult fire(Bundle params) {
        this.e.ISheetFilter();
        return CommandResult.handledResult();
    }
}
