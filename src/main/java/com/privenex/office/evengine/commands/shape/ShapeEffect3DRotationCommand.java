/*
 * Reads and sets the 3D rotation preset of a selected shape. fetch reports "on" false for preset 0
 * and otherwise gives the preset number as "type". fire writes "type" straight into the preset and
 * sends the info with property flag 512. canUse returns 1 for doc types 0, 9, 16, 96 and 129, and
 * 2 otherwise.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffect3DRotationCommand extends EvCommand {
    private EvInterface evInterface;

    public ShapeEffect3DRotationCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        switch (docType) {
            case 0: case 9: case 16: case 96: case 129:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_3D_ROTATION info = evInterface.IGetShape3DRotationInfo();
        if(info == null)
            return CommandResult.unhandled();

        final Bundle out = new Bundle();
        if(info.nPreset == 0) {
            out.putBoolean("on", false);
        } else {
            out.putBoolean("on", true);
            out.putInt("type", info.nPreset);
        }
        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // The type is not range-checked. Any int, including the 0 from a missing key, is stored as
        // the preset, and 0 then reads back in fetch as off.
        int type = params.getInt("type");
        EV.SHAPE_3D_ROTATION info = evInterface.IGetShape3DRotationInfo();
        if(info == null) {
            return CommandResult.unhandled();
        }

        boolean bChange = false;
        // bChange is true only when the preset differs, but the property is sent to the engine
        // either way.
        if(info.nPreset != type) {
            info.nPreset = type;
            bChange = true;
        }
        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShape3DRotationInfo(info);
        evInterface.ISetShapeProperty(512, bChange, shapeProperty);

        return CommandResult.handledResult();
    }
}
