/*
 * Turns a named table selection scope from the caller's bundle into one ICaretMark call on the
 * engine interface given to the constructor. canUse sorts context type codes into two result
 * codes, and there is no fetch.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableSelectionCommand extends EvCommand {

    private EvInterface evInterface;

    public TableSelectionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int type, ObjectControlType objectControlType) {
        // Types outside the six listed codes get result code 1 and listed ones get code 2. The
        // first flag is false either way, and objectControlType is not read.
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
    public CommandResult fire(Bundle bundle) {
        final String scope = bundle.getString("type");
        // A missing "type" key yields null, so both null and "" return unhandled before the
        // switch.
        if (TextUtils.isEmpty(scope)) {
            return CommandResult.unhandled();
        }

        // Only exact lowercase names match, and the first argument is always 3: "row" sends 1,
        // "table" 0, "column" 2 and "cell" 3. Any other name returns unhandled without calling the
        // engine.
        switch (scope) {
            case "row":
                evInterface.ICaretMark(3, 1);
                break;
            case "table":
                evInterface.ICaretMark(3, 0);
                break;
            case "column":
                evInterface.ICaretMark(3, 2);
                break;
            case "cell":
                evInterface.ICaretMark(3, 3);
                break;
            default:
                return CommandResult.unhandled();
        }

        return CommandResult.handledResult();
    }
}
