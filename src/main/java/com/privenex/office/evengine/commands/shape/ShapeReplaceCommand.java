/*
 * Sends a shape-edit request carrying the shape id from "type". A shape-edit record is filled with
 * selector 1 and that id, then applied with mask 131072.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeReplaceCommand extends EvCommand {
    // type(int : shape id)

    private EvInterface evInterface;

    public ShapeReplaceCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // A set slide object lock yields code 1; otherwise the base class decides.
        if (EvCommandManager.isSlideObjectLock()) {
            return new CommandResult(false, 1, null);
        }
        return super.canUse(categoryId, objectType);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // Echoes the caller's bundle unchanged, because there is no state to report.
        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle value) {
        // A missing "type" reads as shape id 0.
        int shapeId = value.getInt("type");

        EV.SHAPE_EDIT stShapeEdit = com.privenex.office.evengine.EV().getShapeEdit();
        if ( stShapeEdit == null ) {
            return CommandResult.unhandled();
        }

        stShapeEdit.nEditShapeSelector = 1;
        stShapeEdit.nShapeID = shapeId;
        EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        stShapeProperty.setShapeEditInfo(stShapeEdit);
        evInterface.ISetShapeProperty(131072, true, stShapeProperty);
        return CommandResult.handledResult();
    }
}
