/*
 * Reads and sets a selected shape's border line color through the engine's line-color info. fetch
 * writes an "on" flag into the caller's bundle, plus the solid color when the selector is nonzero.
 * fire applies "on" and "color" back and sends the info with property flag 4.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeBorderColorCommand extends EvCommand {
    protected EvInterface evInterface;

    public ShapeBorderColorCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        switch (docType) {
            case 0: case 19: case 117:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_LINE_COLOR info = evInterface.IGetShapeLineColorInfo();
        if( info ==  null )
        	return CommandResult.unhandled();
        
        if(info.nLineColorSelector == 0) {
            // fetch writes into the passed params bundle and returns that same bundle, not a new
            // one.
            params.putBoolean("on", false);
        } else {
            params.putBoolean("on", true);
            params.putLong("color", info.nSolidColor.nColor);
        }

        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        boolean bOn = params.getBoolean("on");
        // A missing "color" key reads as 0.
        long nColor = params.getLong("color");
        EV.SHAPE_LINE_COLOR info = evInterface.IGetShapeLineColorInfo();
        if( info ==  null )
        	return CommandResult.unhandled();
        
        boolean bChange = false;
        // Turning on always sets selector 1, but bChange only tracks a color difference. So
        // switching from off to on with the same color sends bChange false.
        if(bOn) {
            info.nLineColorSelector = 1;
            if(info.nSolidColor.nColor != nColor) {
                info.nSolidColor.nColor = nColor;
                bChange = true;
            }
        } else if(info.nLineColorSelector != 0) {
            info.nLineColorSelector = 0;
            bChange = true;
        }
        // The theme palette index is reset to 0 on every fire, whether "on" is set or not, and
        // this reset never sets bChange.
        info.nSolidColor.nThemePaletteIndex = 0;

        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShapeLineColorInfo(info);
        evInterface.ISetShapeProperty(4, bChange, shapeProperty);

        return CommandResult.handledResult();
    }

}
