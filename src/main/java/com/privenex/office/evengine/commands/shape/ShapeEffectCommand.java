/*
 * Decides by doc type whether shape effects apply: 1 for types 19, 117 and 121, and 2 otherwise.
 * fetch echoes the caller's bundle, and fire reports handled without calling the engine.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffectCommand extends EvCommand {
    private EvInterface evInterface;

    public ShapeEffectCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        switch (docType) {
            case 19: case 117: case 121:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // Returns the same params object it received, with nothing added.
        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        return CommandResult.handledResult();
    }
}
