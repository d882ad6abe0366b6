/*
 * Toggles sheet protection and reports the current state under "on". fetch reads bSheet from
 * IGetSheetProtection. For type "protect-worksheet" only, fire reads the same option structure,
 * flips bSheet and writes it back through ISetSheetProtection.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetCellFormatCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetCellFormatCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // Get protection option.
        EV.SHEET_PROTECT_OPTION protectOption = this.evInterface.IGetSheetProtection();

        Bundle result = new Bundle();
        result.putBoolean("on", protectOption.bSheet);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type", "error");

        switch (type) {
            case "protect-worksheet":
                EV.SHEET_PROTECT_OPTION protectOption = this.evInterface.IGetSheetProtection();
                // This flips the flag rather than setting it, so firing twice restores the
                // original state and a caller cannot request a specific state.
                protectOption.bSheet = !protectOption.bSheet;
                this.evInterface.ISetSheetProtection(protectOption);
                break;

            // Any other type, including the "error" default for a missing key, changes nothing.
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
