/*
 * Reads and sets the border line width of a selected shape. The engine stores the width in twips,
 * and both methods convert to and from points through EvCommandManager. fire sends the updated
 * line-style info with property flag 8; canUse returns 1 only for doc type 0.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeBorderThicknessCommand extends EvCommand {
    private EvInterface evInterface;

    public ShapeBorderThicknessCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int docType, ObjectControlType objectControlType) {
        if(docType == 0) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if( info ==  null )
        	return CommandResult.unhandled();
        
        // The converted width goes into the caller's bundle, and that same bundle is returned.
        params.putDouble("thickness", EvCommandManager.twipToPoint(info.nWidth));
        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing thickness reads as 0.0 and is converted and applied like any other value.
        double thickness = params.getDouble("thickness");
        EV.SHAPE_LINE_STYLE info = evInterface.IGetShapeLineStyleInfo();
        if( info ==  null )
        	return CommandResult.unhandled();

        boolean bChange = false;
        int nTwipThickness = EvCommandManager.pointToTwip(thickness);
        // The comparison uses integer twips after conversion. Point values that convert to the
        // same twip count report no change.
        if(info.nWidth != nTwipThickness) {
            info.nWidth = nTwipThickness;
            bChange = true;
        }

        EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
        shapeProperty.setShapeLineStyleInfo(info);
        evInterface.ISetShapeProperty(8, bChange, shapeProperty);

        return CommandResult.handledResult();
    }

}
