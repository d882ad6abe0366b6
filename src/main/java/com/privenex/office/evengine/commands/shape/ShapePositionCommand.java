/*
 * Keeps the position behavior of ObjectPositionCommand and changes only availability: code 1 when
 * IGetChangesContentInfo(1) is non-null, code 2 otherwise.
 */
package com.privenex.office.evengine.commands.shape;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.commands.object.ObjectPositionCommand;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapePositionCommand extends ObjectPositionCommand {

    public ShapePositionCommand(EvInterface ei) {
        super(ei);
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        if (evInterface.IGetChangesContentInfo(1) != null) {
            return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 2, null);
    }
}
