/*
 * Creates a table from a preset type given in the bundle, and turns the command away outright for
 * document type 2. canUse asks the engine for the current document type before handing off to
 * EvCommand. fire reads the integer "type" and passes it to ICreateTable with zero rows, columns
 * and color, so only the preset reaches the engine.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class QuickTableCommand extends EvCommand {

    private EvInterface evInterface;

    public QuickTableCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        int docType = evInterface.IGetDocType();
        if (docType == 2) {
            return new CommandResult(false, 1, null);
        }

        return super.canUse(id, type);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int tableType = bundle.getInt("type");
        // A missing "type" key reads as 0, so an absent or non-positive preset is reported as
        // unhandled and the engine is never called.
        if (tableType <= 0) {
            return CommandResult.unhandled();
        }

        evInterface.ICreateTable(0, 0, 0, tableType, false);
        return CommandResult.handledResult();
    }
}
