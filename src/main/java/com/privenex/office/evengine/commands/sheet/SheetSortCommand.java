/*
 * Only checks that the engine returns cell info and sorting info. If either is null the result is
 * unhandled, otherwise it is handled, and no sort is run.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetSortCommand extends EvCommand {
    private EvInterface e = null;

    public SheetSortCommand(EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        if (app.xml.stream.IGetCellInfo() == null) {
            return CommandResult.unhandled();
        }

        if (e.EV().getSortingInfo() == null) {
            return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
