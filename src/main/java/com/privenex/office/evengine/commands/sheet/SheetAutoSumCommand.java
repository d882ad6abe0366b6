/*
 * Inserts an automatic formula chosen by the "type" key. Sum, max, min, average and count map to
 * engine codes 0 through 4; ISheetSetAutoFormula receives that code, and then ICharInput is
 * called. Unknown or missing types leave the sheet untouched and report unhandled.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetAutoSumCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetAutoSumCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type", "error");

        // -1 marks an unrecognised type; "error", the default for a missing key, matches no case
        // and ends up here too.
        int function = -1;
        switch (type) {
            case "function-sum":
                function = 0;
                break;
            case "function-max":
                function = 1;
                break;
            case "function-min":
                function = 2;
                break;
            case "function-average":
                function = 3;
                break;
            case "function-count":
                function = 4;
        }

        if (function == -1) {
            return CommandResult.unhandled();
        }

        this.evInterface.ISheetSetAutoFormula(function);
        this.evInterface.ICharInput();
        return CommandResult.handledResult();
    }
}
